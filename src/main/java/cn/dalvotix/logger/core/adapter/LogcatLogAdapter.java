/*
 * Console side of the printer: accepted messages go unchanged to a LogcatLogStrategy that the
 * adapter creates itself.
 */
package cn.dalvotix.logger.core.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvotix.logger.YLog;
import cn.dalvotix.logger.core.strategy.LogStrategy;
import cn.dalvotix.logger.core.strategy.LogcatLogStrategy;
import cn.dalvotix.logger.internal.LogType;

/**
 * 控制台输出: LOGCAT logs always, the stored kinds only in debug mode.
 */
public class LogcatLogAdapter implements LogAdapter {

    private final LogStrategy strategy = new LogcatLogStrategy();

    @Override
    public boolean isLoggable(int priority, @Nullable String tag, @NonNull LogType type) {
        // Before YLog.init sets sLogConfig, only LOGCAT-type logs pass here.
        return type == LogType.LOGCAT || (YLog.sLogConfig != null && YLog.sLogConfig.isDebug());
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message, @NonNull LogType type) {
        // The fourth argument, which DiskLogAdapter sets for EXCEPTION records, is always false on
        // the console path.
        strategy.log(priority, tag, message, false, type);
    }
}
