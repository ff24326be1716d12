/*
 * Opens a private preferences file by name through the application instance and reads strings and
 * ints from it.
 */
package cn.dalvotix.libbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dalvotix.libbase.YHWMSApplication;

/**
 * 按文件名读写 SharedPreferences.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(String name) {
        preferences = YHWMSApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        // A missing key and a stored empty string both come back as "", and likewise 0 for ints.
        return preferences.getString(key, "");
    }

    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }
}
