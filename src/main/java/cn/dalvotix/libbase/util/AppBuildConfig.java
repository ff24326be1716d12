/*
 * Reads public static fields of the hosting app's BuildConfig by reflection, finding the class
 * under the application package name. This lets library code see build flags it cannot reference
 * directly.
 */
package cn.dalvotix.libbase.util;

import java.lang.reflect.Field;

import cn.dalvotix.libbase.YHWMSApplication;

/**
 * 读取 App 的 BuildConfig (应用包名下的 BuildConfig 类) 中的编译开关和字段.
 */
public class AppBuildConfig {

    public static Object getConfig(String name) {
        try {
            Class<?> buildConfig = Class.forName(YHWMSApplication.getInstance().getPackageName() + ".BuildConfig");
            Field field = buildConfig.getField(name);
            return field.get(null);
        } catch (Exception e) {
            // Any failure returns null, including a missing class or a missing field, and the flag
            // getters read null as false.
            return null;
        }
    }

    public static boolean isWmsAsApp() {
        // Boolean.TRUE.equals turns a missing or non-Boolean field into false.
        return Boolean.TRUE.equals(getConfig("WMS_AS_APP"));
    }

    public static boolean isProduct() {
        return Boolean.TRUE.equals(getConfig("PRODUCT"));
    }

    public static boolean isDebug() {
        return Boolean.TRUE.equals(getConfig("DEBUG"));
    }
}
