package com.fast.clean.tjt.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats the current time with the given pattern, e.g. "yyyy" gives the year.
     */
    public static String getCurrentStringDate(String pattern) {
        // A new formatter on each call, as SimpleDateFormat is not thread-safe; uses the device
        // locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
