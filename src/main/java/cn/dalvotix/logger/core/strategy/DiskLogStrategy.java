package cn.dalvotix.logger.core.strategy;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvotix.logger.internal.LogType;
import cn.dalvotix.logger.internal.LogWriteCenter;

/**
 * 文件日志格式化，委托{@link LogWriteCenter}保存日志到本地
 *
 */
public class DiskLogStrategy implements LogStrategy {

    private LogWriteCenter logWriteCenter;

    /**
     * The handler is handed to the LogWriteCenter built here; this strategy only forwards calls to
     * it.
     */
    public DiskLogStrategy(@NonNull Handler handler) {
        this.logWriteCenter = new LogWriteCenter(handler);
    }

    /**
     * 日志格式化
     *
     * @param priority log priority
     * @param tag      Explicit or inherited tag. Hint that the tag may be {@code null}
     * @param message  Message to log
     */
    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message, boolean sync, LogType type) {
        // Priority, tag, message, the sync flag and the log type are all passed through unchanged.
        logWriteCenter.log(priority, tag, message, sync, type);
    }

}
