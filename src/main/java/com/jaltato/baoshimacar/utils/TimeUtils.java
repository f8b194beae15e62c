/*
 * Parses seconds-precision date-time text into epoch milliseconds in the default time zone; text
 * it cannot parse yields the current time.
 */
package com.jaltato.baoshimacar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    public static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
