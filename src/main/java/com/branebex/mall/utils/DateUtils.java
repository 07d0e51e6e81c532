package com.branebex.mall.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The server writes times as "yyyy-MM-dd HH:mm:ss" in local time; getTime(String)
 * and getDateDetail(long) convert between that text and milliseconds, and a duration such as a
 * sale's remaining time survives the round trip as well.
 */
public class DateUtils {
    private static final String DETAIL = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time, or 0 when the text is missing or not in that form. */
    public static long getTime(String time) {
        if (time == null) return 0;
        try {
            return new SimpleDateFormat(DETAIL, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The time of day, such as "10:00". */
    public static String getTime(long time) {
        return format("HH:mm", time);
    }

    /** The day, such as "05月12日". */
    public static String getDate(long time) {
        return format("MM月dd日", time);
    }

    /** "yyyy-MM-dd HH:mm:ss", the form getTime(String) reads back. */
    public static String getDateDetail(long time) {
        return format(DETAIL, time);
    }

    public static String getCurrentDateTimeInfo() {
        return getDateDetail(System.currentTimeMillis());
    }

    /** The start of tomorrow (local midnight) in milliseconds. */
    public static long getNextDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** A countdown "HH:mm:ss"; the hours may pass 99. A negative duration counts as 0. */
    public static String getTimeDuration(long duration) {
        long seconds = Math.max(0, duration) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
