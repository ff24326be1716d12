/*
 * Validates that an eight-digit string names a real calendar day.
 */
package cn.dalvotix.libbase.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 格式校验.
 */
public class RegularUtil {

    /** 8 位日期 yyyyMMdd, 且是真实存在的日期. */
    public static boolean isValidDate(String date) {
        if (date == null || !date.matches("\\d{8}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects month 13, or a 31st day in a 30-day month, instead of rolling it
        // into the next month.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
