/*
 * Holds the difference between server and device clocks. It is updated from response now values
 * and applied to request timestamps.
 */
package cn.dalvotix.libbase.network;

/**
 * 服务器时间: 以接口返回的 now 校准本地时钟.
 */
public class ServerTime {
    private static final ServerTime DEFAULT = new ServerTime();
    /**
     * Volatile so a sync on one thread is seen by request threads reading getTimeStamp. It is 0
     * until the first sync.
     */
    private volatile long offset;

    public static ServerTime getDefault() {
        return DEFAULT;
    }

    public void sync(long serverNow) {
        // For example, a server now of 1000 with a local time of 900 gives an offset of 100, so
        // later timestamps read local time plus 100.
        offset = serverNow - System.currentTimeMillis();
    }

    public long getTimeStamp() {
        return System.currentTimeMillis() + offset;
    }
}
