package com.sdk.jumeng.utils;

import java.util.Calendar;

/**
 * Checks of the 18-character resident identity card number: area, birth date and check character.
 */
public class IdcardUtils {
    /**
     * Weights for the first 17 digits; the weighted sum mod 11 indexes CHECK_CHARS, so remainder 0
     * gives '1' and remainder 2 gives 'X'.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean validateCard(String idCard) {
        // Exactly 18 characters: a non-zero first digit, 16 digits, then a digit or X in either
        // case.
        if (idCard == null || !idCard.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        int province = Integer.parseInt(idCard.substring(0, 2));
        // The first two digits must be 11 to 65, or 71, 81 or 82.
        if (province < 11 || (province > 65 && province != 71 && province != 81 && province != 82)) {
            return false;
        }
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        // Non-lenient, so an impossible date such as month 13 or the 30th of February throws on
        // getTimeInMillis instead of rolling over, and the number is rejected.
        birth.setLenient(false);
        birth.clear();
        birth.set(year, month - 1, day);
        try {
            if (year < 1900 || birth.getTimeInMillis() > System.currentTimeMillis()) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Only the first 17 characters are weighted, and the pattern check has made them all
            // digits.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }

    /** The holder's age in whole years today, from the birth date in the number. */
    public static int getAgeByIdCard(String idCard) {
        // Nothing is checked here; a short or non-numeric number throws, so run validateCard
        // first.
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // The birthday has not come yet this year, so one year less: someone born in September and
        // checked in August is one year younger than the year difference.
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
