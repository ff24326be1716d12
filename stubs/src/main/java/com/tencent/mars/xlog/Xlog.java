// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (not served by any registry; the
// real one is a native library): appenderOpen opens a plain-text log file
// <logDir>/<namePrefix>_<yyyyMMdd>.xlog (no compression; pubKey, which would encrypt it, is not
// used) and Log routes to it once this is set as the LogImp.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;

    public static final int AppednerModeAsync = 0;

    private static final String TAG = "Xlog";

    private static Writer writer;
    private static int level = LEVEL_INFO;
    private static boolean consoleLogOpen;

    /**
     * Replaces any appender opened before. cacheDir is created too, as the real library keeps its
     * mmap buffer there; the asynchronous mode is the only one and writes go through a buffer that
     * appenderClose flushes.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, String pubKey) {
        close();
        Xlog.level = level;
        new File(cacheDir).mkdirs();
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
            write("appender open, level " + level);
        } catch (IOException e) {
            android.util.Log.e(TAG, "cannot open log file in " + logDir, e);
            writer = null;
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    private static synchronized void write(String message) {
        if (consoleLogOpen) {
            android.util.Log.println(level <= LEVEL_DEBUG ? android.util.Log.DEBUG : android.util.Log.INFO, TAG, message);
        }
        if (writer == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            writer.write("[" + time + "][" + TAG + "] " + message + "\n");
        } catch (IOException e) {
            android.util.Log.e(TAG, "write failed", e);
        }
    }

    private static synchronized void close() {
        if (writer == null) {
            return;
        }
        write("appender close");
        try {
            writer.close();
        } catch (IOException e) {
            android.util.Log.e(TAG, "close failed", e);
        }
        writer = null;
    }

    @Override
    public void appenderClose() {
        close();
    }
}
