/*
 * Formats dates with China-locale patterns and keeps one shared timestamp for spotting repeated
 * clicks.
 */
package cn.dalvotix.libbase.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具.
 */
public class TimeUtils {
    private static long lastClickTime;

    /** 今天 yyyy-MM-dd. */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** 毫秒时间戳 (字符串) 格式化为 yyyy-MM-dd HH:mm:ss; 不是数字时原样返回. */
    public static String getNowDateForFormat(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(millis)));
        } catch (Exception e) {
            // A null or non-numeric value is returned unchanged, so null stays null.
            return millis;
        }
    }

    /** 500 毫秒内的第二次点击返回 true. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The timestamp is shared by every caller, so taps on two different buttons 300 ms apart
        // also count as fast. The first call compares against 0 and returns false.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
