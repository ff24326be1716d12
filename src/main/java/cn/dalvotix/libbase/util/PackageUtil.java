/*
 * Reads the app's own version name from the package manager.
 */
package cn.dalvotix.libbase.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息.
 */
public class PackageUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // A null context lands here as a NullPointerException, and the caller then gets an
            // empty string.
            return "";
        }
    }
}
