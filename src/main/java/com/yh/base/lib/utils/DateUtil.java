/*
 * Formats the current moment as a yyyy-MM-dd HH:mm:ss string, in the default locale and time zone.
 */
package com.yh.base.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间, e.g. 2024-03-01 09:30:00
     */
    public static String formatCurDate() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(new Date());
    }
}
