package com.sdk.jumeng.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times for the analytics events and the anti-addiction rule. The backend's times
 * (createTime) read "yyyy-MM-dd HH:mm:ss"; the analytics time format is "yyyy-MM-dd HH:mm:ss.SSS".
 */
public class TimeUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SS_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /** The day of the week with Saturday 0, Sunday 1, Monday 2 … Friday 6. */
    public static int weeks() {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; % 7 turns Saturday into 0 and leaves the
        // others.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
    }

    /** Now, in the analytics time format. */
    public static String get_SS_Date() {
        // A new SimpleDateFormat on each call, as one instance is not safe to share between
        // threads.
        return new SimpleDateFormat(SS_FORMAT, Locale.CHINA).format(new Date());
    }

    /** A backend time in the analytics time format; "" when it can't be read. */
    public static String get_SS_Date(String createTime) {
        long stamp = dateToStamp(createTime);
        return stamp == 0 ? "" : new SimpleDateFormat(SS_FORMAT, Locale.CHINA).format(new Date(stamp));
    }

    /** Today's date, "yyyy-MM-dd". */
    public static String get_SS_Date_str() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** A backend time ("yyyy-MM-dd HH:mm:ss", or milliseconds) as milliseconds; 0 when it can't be read. */
    public static long dateToStamp(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(time)) {
            // All-digit text is taken as milliseconds as it is.
            return Long.parseLong(time);
        }
        try {
            // Parsed in the device's default time zone.
            return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Since the time stamp: mode 1 the day it is (1 on the day itself), mode 2 the hours passed.
     * 0 without a stamp.
     */
    public static long getUserDay(long stamp, int mode) {
        if (stamp <= 0) {
            return 0;
        }
        if (mode == 2) {
            // Whole hours, rounded down: 90 minutes gives 1.
            return (System.currentTimeMillis() - stamp) / 3600_000L;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(stamp);
        // Counting from midnight of the stamp's day makes that whole day day 1; a stamp at 23:00
        // is on day 2 one hour later.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return (System.currentTimeMillis() - start.getTimeInMillis()) / 86400_000L + 1;
    }
}
