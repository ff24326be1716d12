/*
 * Wraps one shared Gson instance for converting objects to JSON and back.
 */
package cn.dalvotix.libbase.util;

import com.google.gson.Gson;

/**
 * JSON 与对象互转 (Gson); 解析失败返回 null.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            // Malformed JSON or a type mismatch ends here as null.
            return null;
        }
    }
}
