package cn.dalvotix.outbound.deliverGoods.util;

import java.math.BigDecimal;

public class NumberUtil {

    /**
     * 保留3位小数,四舍五入
     */
    public static double decimalDouble3(double f) {
        // BigDecimal.valueOf(double) uses the decimal string form of f before rounding half-up to 3
        // places, e.g. 1.23456 -> 1.235.
        return BigDecimal.valueOf(f).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 小数点后为0的去掉
     */
    public static String doubleTrans(double num) {
        // Whole values print without a trailing ".0": 5.0 -> "5", 5.25 -> "5.25".
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    /**
     * 保留3位小数,小数点后为0的去掉
     */
    public static String showNum(double num) {
        // Rounds first so trailing-zero trimming sees the rounded value: 3.0004 -> 3.0 -> "3",
        // 2.50049 -> 2.5 -> "2.5".
        return doubleTrans(decimalDouble3(num));
    }
}
