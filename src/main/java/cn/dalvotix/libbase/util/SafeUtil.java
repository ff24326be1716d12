/*
 * Performs an unchecked cast, so a wrong type fails with ClassCastException where the caller uses
 * the result.
 */
package cn.dalvotix.libbase.util;

/**
 * 类型转换.
 */
public class SafeUtil {

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }
}
