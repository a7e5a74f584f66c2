/*
 * Calendar helpers in the device's default time zone and locale; each call returns a new Calendar,
 * so callers may change it freely.
 */
package com.ex.sdk.java.utils.date;

import java.util.Calendar;

public class DateUtils {

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar toCalendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    /** Sets the time of day to midnight, keeping the date. */
    public static void clearTime(Calendar calendar) {
        // Works in place: 23:59:59.999 becomes 00:00:00.000 of the same date, and HOUR_OF_DAY
        // rather than HOUR keeps AM_PM out of it.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
