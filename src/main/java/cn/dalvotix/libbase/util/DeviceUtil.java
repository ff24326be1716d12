/*
 * Reports whether external storage is mounted with read and write access, according to
 * Environment.getExternalStorageState.
 */
package cn.dalvotix.libbase.util;

import android.os.Environment;

/**
 * 设备状态.
 */
public class DeviceUtil {

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
