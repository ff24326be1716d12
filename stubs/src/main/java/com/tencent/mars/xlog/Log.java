// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (not served by any registry): the
// facade that hands log calls to the LogImp set with setLogImp (an Xlog).
package com.tencent.mars.xlog;

public class Log {

    public interface LogImp {
        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    /**
     * Flushes and closes the open appender; nothing happens before setLogImp.
     */
    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }
}
