/*
 * Turns a JSON response body into a bean or a list with Gson. It also provides hasField, which
 * HttpCreate uses to decide whether a class models the whole body or only its data member.
 */
package cn.dalvotix.libbase.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析接口返回的 JSON.
 */
public class HttpResponseParser {

    /**
     * 带 code 和 data 字段的返回体类 (如 ResBaseModel) 按整个返回体解析, 其他类按 data 解析; 解析失败返回 null.
     */
    public static <M> M toJsonDataModel(String json, Class<M> cls) {
        try {
            if (hasField(cls, "code") && hasField(cls, "data")) {
                return new Gson().fromJson(json, cls);
            }
            // Gson returns null when data is absent, so a missing data gives null.
            return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), cls);
        } catch (Exception e) {
            // Any exception returns null, including a body that is not a JSON object or data that
            // does not fit cls.
            return null;
        }
    }

    static boolean hasField(Class<?> cls, String name) {
        // Walks the class and its superclasses, stopping before Object, so an inherited field
        // counts. getDeclaredFields includes private fields.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回体的 data 数组按 cls 解析成列表; data 不是数组或解析失败时返回 null.
     */
    public static <E> List<E> toJsonListModel(String json, Class<E> cls) {
        try {
            JsonElement data = JsonParser.parseString(json).getAsJsonObject().get("data");
            // A missing data, or one that is an object or a primitive, returns null rather than an
            // empty list.
            if (data == null || !data.isJsonArray()) {
                return null;
            }
            return new Gson().fromJson(data, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
