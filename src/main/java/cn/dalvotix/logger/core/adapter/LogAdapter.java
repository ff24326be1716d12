package cn.dalvotix.logger.core.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvotix.logger.internal.LogType;

/**
 * 日志输出端: the printer hands every log to each adapter that accepts it.
 */
public interface LogAdapter {

    boolean isLoggable(int priority, @Nullable String tag, @NonNull LogType type);

    void log(int priority, @Nullable String tag, @NonNull String message, @NonNull LogType type);
}
