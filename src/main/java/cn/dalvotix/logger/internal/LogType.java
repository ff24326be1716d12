/*
 * Categories of log records, each with an integer code from getTypeValue: 100 to 107 in order, and
 * 0 for LOGCAT.
 */
package cn.dalvotix.logger.internal;

/**
 * 日志种类
 *
 */

public enum LogType {

    COMMON(100),

    NETWORK(101),

    EXCEPTION(102),

    BEHAVIOR(103),

    APP_INFO(104),

    TIME_INFO(105),

    VIEW_TIME_INFO(106),

    LOCATION_INFO(107),

    LOGCAT(0);

    private int type;

    LogType(int type) {
        this.type = type;
    }

    public int getTypeValue() {
        return type;
    }

}
