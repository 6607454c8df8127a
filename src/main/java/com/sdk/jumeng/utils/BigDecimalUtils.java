package com.sdk.jumeng.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtils {

    /** a / b to scale decimal places, rounded half up ("1500" / "1000" at 0 → "2"). */
    public static String div(String a, String b, int scale) {
        // Throws NumberFormatException on non-numeric text and ArithmeticException when b is zero.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).toPlainString();
    }
}
