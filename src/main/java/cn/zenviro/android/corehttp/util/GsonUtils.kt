package cn.zenviro.android.corehttp.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * One shared Gson for the request layer. fromJson gives null for a null or empty input.
 */
object GsonUtils {

    private val gson = Gson()

    fun <T> fromJson(json: String?, clazz: Class<T>): T {
        return gson.fromJson(json, clazz)
    }

    fun <T> fromJson(json: String?, type: Type?): T {
        return gson.fromJson(json, type)
    }

    fun <T> fromJson(json: JsonElement?, type: Type?): T {
        return gson.fromJson(json, type)
    }

    fun toJsonTree(src: Any?): JsonElement {
        return gson.toJsonTree(src)
    }
}
