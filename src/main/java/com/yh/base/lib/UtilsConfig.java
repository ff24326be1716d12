/*
 * Holds the process-wide Application that other utilities read through getContext, which throws
 * until setContext has been called.
 */
package com.yh.base.lib;

import android.app.Application;
import android.util.Log;

public class UtilsConfig {
    private static final String TAG = "UtilsConfig";

    private static Application context = null;

    public static void setContext(Application application) {
        context = application;
    }

    public static Application getContext() {
        if (context == null) {
            throw new IllegalArgumentException("UtilsConfig.context ==null");
        }
        return context;
    }

    public static boolean isAllDebugModel() {
        // True only when the log level for the UtilsConfig tag is set to VERBOSE.
        return Log.isLoggable(TAG, Log.VERBOSE);
    }
}
