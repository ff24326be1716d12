package cn.dalvotix.logger.core.strategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvotix.logger.internal.LogType;

/**
 * 日志打印策略设计
 *
 */
public interface LogStrategy {

    /**
     * @param priority priority
     * @param tag      tag
     * @param message  message
     */
    void log(int priority, @Nullable String tag, @NonNull String message, boolean sync, LogType type);

}
