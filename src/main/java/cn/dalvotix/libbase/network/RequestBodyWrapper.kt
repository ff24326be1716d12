/*
 * Sends a model as a JSON request body. Gson encodes any model that is not a String, and UTF-8
 * bytes are produced once.
 */
package cn.dalvotix.libbase.network

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * 把一个对象 (bean 或 Map) 以 JSON 作为请求体发送.
 */
class RequestBodyWrapper<T>(val model: T) : RequestBody() {
    /**
     * Built lazily on first use, so contentLength and writeTo share the same bytes. A String model
     * is sent as is rather than JSON-quoted, so it must already hold JSON.
     */
    private val content: ByteArray by lazy {
        (if (model is String) model else Gson().toJson(model)).toByteArray(Charsets.UTF_8)
    }

    override fun contentType(): MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()

    override fun contentLength(): Long = content.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(content)
    }
}
