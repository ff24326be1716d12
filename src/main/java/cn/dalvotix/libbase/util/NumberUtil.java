/*
 * Checks the whole string against a digit-only pattern, so signs, spaces and dots all fail.
 */
package cn.dalvotix.libbase.util;

/**
 * 数字判断.
 */
public class NumberUtil {

    /** 全部是数字 (0-9) 且不为空. */
    public static boolean isDigit(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
