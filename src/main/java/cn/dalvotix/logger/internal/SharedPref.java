/*
 * Static helpers over Android SharedPreferences, all reached through YLog.sApplication, which must
 * be set before any call. A null or empty preference name selects the app's default preferences;
 * any other name opens that named file, in multi-process mode from API 9 on. Save methods write
 * with apply(), which is asynchronous, and return true without checking. Only saveLong with apply
 * set to false uses commit() and returns its result. Getters read with the stored type, so a key
 * saved as a different type throws ClassCastException; LogReadCenter catches this for
 * "log_file_index".
 */
package cn.dalvotix.logger.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.dalvotix.logger.YLog;

/**
 * SharedPreference的Helper函数集
 */

public class SharedPref {

    public static final String SP_NAME_CACHE = "sp_cache";

    /**
     * Get boolean.
     *
     * @param key      the key
     * @param defValue the def value
     * @return the boolean
     */
    public static boolean getBoolean(final String key, final boolean defValue) {
        // Passing null selects the default preferences.
        return getBoolean(key, defValue, null);
    }

    public static boolean getBoolean(final String key, final boolean defValue, String prefName) {
        return getSharePref(prefName).getBoolean(key, defValue);
    }

    public static float getFloat(final String key, final float defValue) {
        return getFloat(key, defValue, null);
    }

    public static float getFloat(final String key, final float defValue, String prefName) {
        return getSharePref(prefName).getFloat(key, defValue);
    }


    public static int getInt(final String key, final int defValue) {
        return getInt(key, defValue, null);
    }

    public static int getInt(final String key, final int defValue, String prefName) {
        return getSharePref(prefName).getInt(key, defValue);
    }

    public static long getLong(final String key, final long defValue) {
        return getLong(key, defValue, null);
    }

    public static long getLong(final String key, final long defValue, String prefName) {
        return getSharePref(prefName).getLong(key, defValue);
    }

    /**
     * 获取指定名称的数据缓存，名称为空时使用默认的SharedPreferences
     *
     * @return SharedPreferences的实例
     */
    public static SharedPreferences getSharePref(String prefName) {
        // TextUtils.isEmpty treats both null and "" as empty, so both select the default
        // preferences.
        if (TextUtils.isEmpty(prefName)) {
            return PreferenceManager.getDefaultSharedPreferences(YLog.sApplication);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Multi-process mode makes each getSharedPreferences call check the file on disk for
            // changes made by other processes.
            return getSharePref(prefName, Context.MODE_MULTI_PROCESS);
        } else {
            return getSharePref(prefName, Context.MODE_PRIVATE);
        }
    }


    private static SharedPreferences getSharePref(String prefName, int mode) {
        return YLog.sApplication.getSharedPreferences(prefName, mode);
    }

    public static String getString(final String key, final String defValue) {
        return getString(key, defValue, null);
    }

    public static String getString(final String key, final String defValue, String prefName) {
        return getSharePref(prefName).getString(key, defValue);
    }

    public static void remove(final String key) {
        remove(key, null);
    }

    public static void remove(final String key, String prefName) {
        // The removal is applied asynchronously.
        getSharePref(prefName).edit().remove(key).apply();
    }

    public static boolean saveBoolean(final String key, final boolean value) {
        return saveBoolean(key, value, null);
    }

    public static boolean saveBoolean(final String key, final boolean value, String prefName) {
        // Returns true even if the later disk write fails, since apply() reports no result.
        getSharePref(prefName).edit().putBoolean(key, value).apply();
        return true;
    }

    /**
     * The context argument is not used; preferences always come from YLog.sApplication.
     */
    public static boolean saveFloat(final Context context, final String key, final
    float value) {
        return saveFloat(context, key, value, null);
    }

    public static boolean saveFloat(final Context context, final String key, final
    float value, String prefName) {
        getSharePref(prefName).edit().putFloat(key, value).apply();
        return true;
    }


    public static boolean saveInt(final String key, final int value) {
        return saveInt(key, value, null);
    }

    public static boolean saveInt(final String key, final int value, String prefName) {
        getSharePref(prefName).edit().putInt(key, value).apply();
        return true;
    }

    public static boolean saveLong(final String key, final long value) {
        // The two-argument form always writes asynchronously with apply().
        return saveLong(key, value, true);
    }

    public static boolean saveLong(final String key, final long value, String prefName, boolean apply) {
        if (apply) {
            getSharePref(prefName).edit().putLong(key, value).apply();
            return true;
        } else {
            // commit() writes synchronously on the calling thread and returns whether the write
            // succeeded.
            return getSharePref(prefName).edit().putLong(key, value).commit();
        }
    }

    public static boolean saveLong(final String key, final long value, boolean apply) {
        return saveLong(key, value, null, apply);
    }

    public static boolean saveString(final String key, final String value) {
        return saveString(key, value, null);
    }

    public static boolean saveString(final String key, final String value, String prefName) {
        getSharePref(prefName).edit().putString(key, value).apply();
        return true;
    }


}
