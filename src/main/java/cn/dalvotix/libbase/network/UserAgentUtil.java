/*
 * Builds the User-Agent text once from app build values and device information, then caches it in
 * a static field for later calls.
 */
package cn.dalvotix.libbase.network;

import android.os.Build;

import cn.dalvotix.libbase.util.AppBuildConfig;

/**
 * Description : UserAgentUtil
 */

public class UserAgentUtil {
    private static String YH_STORE_UA;

    public static String generateUserAgent() {
        // An empty value also counts as unset and is rebuilt. Example: on SDK 30 the text ends
        // with "(client/phone; Android 30; <brand>/<model>)".
        if (YH_STORE_UA == null || YH_STORE_UA.isEmpty()) {
            StringBuilder userAgent = new StringBuilder();
            userAgent.append("YhStore/");
            // YhStore/<version> <package name>/<version code>
            userAgent.append(AppBuildConfig.getConfig("VERSION_NAME"));
            userAgent.append(" ");
            userAgent.append(AppBuildConfig.getConfig("APPLICATION_ID"));
            userAgent.append("/");
            userAgent.append(AppBuildConfig.getConfig("VERSION_CODE"));
            // (client/phone; Android <sdk version>; <brand>/<model>)
            userAgent.append(" (client/phone;");
            userAgent.append(" Android ");
            userAgent.append(Build.VERSION.SDK_INT);
            userAgent.append(";");
            userAgent.append(" ");
            userAgent.append(Build.BRAND);
            userAgent.append("/");
            userAgent.append(Build.MODEL);
            userAgent.append(")");
            // Without synchronization, two concurrent first calls may each build and assign the
            // string.
            YH_STORE_UA = userAgent.toString();
        }
        return YH_STORE_UA;
    }
}
