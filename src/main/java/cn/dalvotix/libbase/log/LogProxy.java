/*
 * Sets up the Mars xlog native logger for the signed-in user: native libraries load once at class
 * initialization, then initXLog opens the file appender and routes Log calls to Xlog.
 */
package cn.dalvotix.libbase.log;

import android.app.Application;
import android.text.TextUtils;

import cn.dalvotix.libbase.util.WmsPreference;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class LogProxy {

    //here need load stlprot
    static {
        // The shared C++ runtime loads before marsxlog, which links against it; a missing library
        // throws UnsatisfiedLinkError during class initialization.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
    }

    public static void initXLog(Application context, boolean isDebug) {
        String userName = WmsPreference.Companion.instance().getUserName();
        String userId = WmsPreference.Companion.instance().getUserId();
        // With no user name or id nothing is opened, and Log keeps whatever implementation it
        // already had.
        if (!TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(userId)) {
            final String cacheDirPath = context.getCacheDir().getAbsolutePath();
            final String logPath = cacheDirPath + "/wms/log";

            //init xlog
            if (isDebug) {
                final String cachePath = context.getFilesDir() + "/xlog";
                // Log files are prefixed name_id, e.g. ops_7; debug builds log from DEBUG level
                // with console echo, release builds from INFO without it.
                Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, cachePath, logPath, userName + "_" + userId, "EFD3CDEF31A23F680A4528B2516E045E18D6C3FA45505C0F694C3F8C301195C");
                Xlog.setConsoleLogOpen(true);
            } else {
                final String cachePath = context.getFilesDir() + "/xlog";
                Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, cachePath, logPath, userName + "_" + userId, "EFD3CDEF31A23F680A4528B2516E045E18D6C3FA45505C0F694C3F8C301195C");
                Xlog.setConsoleLogOpen(false);
            }
            Log.setLogImp(new Xlog());
        }
    }
}
