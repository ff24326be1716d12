/*
 * Static readers of device facts: Android ID, supported ABIs, screen size and density, brand,
 * model, OS release and a root check. The Android ID comes from the Application stored by YLog,
 * the display values come from the context that is passed in, and the rest come from Build or from
 * the file system.
 */
package cn.dalvotix.logger.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.dalvotix.logger.YLog;

import java.io.File;

public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(YLog.sApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ID from Settings becomes "", so callers can store or serialize it without a null
        // check.
        return id == null ? "" : id;
    }

    public static String[] getABIs() {
        // The array is ordered by preference, with the most preferred ABI first.
        return Build.SUPPORTED_ABIS;
    }

    /**
     * Screen size in px as width x height, e.g. 1080x1920.
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 手机品牌
     */
    public static String getMobileModel(Context context) {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        String model = Build.MODEL;
        // A null model becomes "", and spaces at either end are removed.
        return model == null ? "" : model.trim();
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Rooted when an su binary is found in one of the usual places.
     */
    public static boolean isDeviceRooted() {
        String[] locations = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};
        for (String location : locations) {
            // Only checks whether the file exists, not whether it can run; for example, a file at
            // /system/xbin/su gives true.
            if (new File(location + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
