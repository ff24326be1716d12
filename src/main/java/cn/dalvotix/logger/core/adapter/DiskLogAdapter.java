package cn.dalvotix.logger.core.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvotix.logger.core.strategy.LogStrategy;
import cn.dalvotix.logger.entity.BaseLogInfo;
import cn.dalvotix.logger.internal.BasicDataCenter;
import cn.dalvotix.logger.internal.LogType;
import cn.dalvotix.logger.util.GsonUtils;

import com.google.gson.JsonObject;

/**
 * 文件输出: every kind except LOGCAT is stored as one JSON record per line. A message that is
 * already a JSON object (the collected infos) is stored on one line; any other text is wrapped in a
 * record with the common fields plus tag, level and msg. EXCEPTION records are written at once.
 */
public class DiskLogAdapter implements LogAdapter {

    private final LogStrategy strategy;

    public DiskLogAdapter(@NonNull LogStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag, @NonNull LogType type) {
        return type != LogType.LOGCAT;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message, @NonNull LogType type) {
        String trimmed = message.trim();
        String record;
        if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
            record = trimmed.replaceAll("[\\r\\n]+", " ");
        } else {
            BaseLogInfo info = new BaseLogInfo();
            info.log_type = type.getTypeValue();
            BasicDataCenter.getInstance().setBaseInfo(info);
            JsonObject json = GsonUtils.toJsonTree(info).getAsJsonObject();
            json.addProperty("tag", tag);
            json.addProperty("level", priority);
            json.addProperty("msg", message);
            record = json.toString();
        }
        strategy.log(priority, tag, record + "\n", type == LogType.EXCEPTION, type);
    }
}
