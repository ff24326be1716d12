package cn.dalvotix.logger.config;

/**
 * 日志配置. Built by the app and handed to YLog.init; the setters return the config so calls chain.
 * Defaults: nothing is cached beyond 20 lines or 5 s before it is written, an upload sends at most
 * 300 and (unless forced) at least 50 lines.
 */
public class YHLogConfig {

    private String folder;
    private String deviceId;
    private String channel = "";
    private String userId = "";
    private boolean rc;
    private boolean debug;
    private int cacheCount = 20;
    private long writeFileInternal = 5000L;
    private int uploadLinesMaxOnce = 300;
    private int uploadLinesMinOnce = 50;

    /**
     * 日志目录; YLog.init uses files/ylog of the app when none is set.
     */
    public YHLogConfig folder(String folder) {
        this.folder = folder;
        return this;
    }

    public YHLogConfig channel(String channel) {
        this.channel = channel;
        return this;
    }

    public YHLogConfig userId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 是否是rc包
     */
    public YHLogConfig isRc(boolean rc) {
        this.rc = rc;
        return this;
    }

    public YHLogConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    /**
     * Null unless the app sets one; the Android ID is used then.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRc() {
        return rc;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Lines kept in memory before they are written to the log file.
     */
    public int getCacheCount() {
        return cacheCount;
    }

    /**
     * Interval in ms at which cached lines are written even if fewer than getCacheCount.
     */
    public long getWriteFileInternal() {
        return writeFileInternal;
    }

    public int getUploadLinesMaxOnce() {
        return uploadLinesMaxOnce;
    }

    public int getUploadLinesMinOnce() {
        return uploadLinesMinOnce;
    }
}
