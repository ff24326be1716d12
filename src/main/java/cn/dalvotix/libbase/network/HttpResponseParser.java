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
     * 整个返回体按 cls 解析 (如 ResBaseModel: code, message, data); 解析失败返回 null.
     */
    public static <M> M toJsonDataModel(String json, Class<M> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 返回体的 data 数组按 cls 解析成列表; data 不是数组或解析失败时返回 null.
     */
    public static <E> List<E> toJsonListModel(String json, Class<E> cls) {
        try {
            JsonElement data = JsonParser.parseString(json).getAsJsonObject().get("data");
            if (data == null || !data.isJsonArray()) {
                return null;
            }
            List<E> list = new Gson().fromJson(data, TypeToken.getParameterized(ArrayList.class, cls).getType());
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
