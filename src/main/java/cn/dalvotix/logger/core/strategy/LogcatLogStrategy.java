/*
 * Writes each message straight to the Android system log through Log.println; the sync and type
 * arguments are not used here.
 */
package cn.dalvotix.logger.core.strategy;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvotix.logger.internal.LogType;
import cn.dalvotix.logger.util.LogUtils;

/**
 * 控制台日志格式化
 *
 */
public class LogcatLogStrategy implements LogStrategy {

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message, boolean sync, LogType type) {
        LogUtils.checkNotNull(message);

        // A null tag is replaced by the fixed tag "YH" before printing.
        Log.println(priority, tag == null ? "YH" : tag, message);
    }

}
