/*
 * Wraps android.util.Log so that each message is prefixed with the simple class name and line
 * number of the code that logged it. Most methods log only while DEBUG is true, but i(msg) and
 * i(tag, msg) log without checking it. Methods without a tag argument use the fixed TAG.
 */
package cn.dalvotix.libbase.util;

import android.util.Log;

/**
 * 日志拓展类
 */
public class YHLog {

    private static final String TAG = "YH-TAG";
    /**
     * This is a constant true, so every DEBUG-gated call currently logs.
     */
    private static final boolean DEBUG = true;

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, getCaller() + msg);
        }
    }

    public static void v(String msg, Throwable thr) {
        if (DEBUG) {
            Log.v(TAG, getCaller() + msg, thr);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, getCaller() + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, getCaller() + msg);
        }
    }

    public static void d(String msg, Throwable thr) {
        if (DEBUG) {
            Log.d(TAG, getCaller() + msg, thr);
        }
    }

    public static void i(String msg) {
        Log.i(TAG, getCaller() + msg);
    }
    public static void i(String tag, String msg) {
        Log.i(tag, getCaller() + msg);
    }

    public static void i(String msg, Throwable thr) {
        if (DEBUG) {
            Log.i(TAG, getCaller() + msg, thr);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, getCaller() + msg);
        }
    }

    public static void w(String msg, Throwable thr) {
        if (DEBUG) {
            Log.w(TAG, getCaller() + msg, thr);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, getCaller() + msg);
        }
    }
    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, getCaller() + msg);
        }
    }

    public static void e(String msg, Throwable thr) {
        if (DEBUG) {
            Log.e(TAG, getCaller() + msg, thr);
        }
    }

    /**
     * Walks the current thread's stack and takes frame 4 as the caller. This assumes getCaller is
     * called directly from one public YHLog method; any extra call layer in between would report
     * the wrong frame.
     */
    private static String getCaller() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Too short a stack yields null, which string concatenation then prints as "null".
        if (elements.length < 5) {
            return null;
        }
        StackTraceElement ste = elements[4];
        String clz = ste.getClassName();
        StringBuilder caller = new StringBuilder();
        int pos = clz.lastIndexOf(".");
        if (pos > 0) {
            clz = clz.substring(pos + 1, clz.length());
        }

        caller.append("[").append(clz).append(" - ").append(ste.getLineNumber()).append("] ");
        return caller.toString();
    }

}
