/*
 * Wraps one shared Gson with default settings for turning objects into JSON and back.
 */
package cn.dalvotix.logger.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class GsonUtils {

    /**
     * A Gson instance is thread-safe, so this single instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    /**
     * Null for a null, empty or malformed json.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Compact, one-line json.
     */
    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static JsonElement toJsonTree(Object src) {
        return GSON.toJsonTree(src);
    }
}
