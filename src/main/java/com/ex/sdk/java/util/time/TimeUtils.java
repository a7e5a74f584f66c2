/*
 * Uses the device time zone, so 0 ms in UTC+8 gives 19700101_080000; a new SimpleDateFormat per
 * call avoids sharing that non-thread-safe class.
 */
package com.ex.sdk.java.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** The local time as yyyyMMdd_HHmmss, fit for a file name. */
    public static String format(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(timeMillis));
    }
}
