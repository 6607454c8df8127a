package com.sdk.jumeng.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /** A whole number from 1 to max. */
    public static int getGenerateRandomNumbers(int max) {
        // A max below 1 is treated as 1, so the result is then always 1.
        return random.nextInt(Math.max(max, 1)) + 1;
    }
}
