/*
 * Runs a blocking POST through the Retrofit instance read once when this object first loads. It
 * returns null if that instance is null, and execute() throws IOException on network failure.
 */
package cn.zenviro.android.corehttp.entrance

import cn.zenviro.android.corehttp.core.CoreHttpServiceManager
import cn.zenviro.android.corehttp.service.CoreHttpRequestService
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

/**
 * 同步请求对外提供的类
 */
object SyncHttpManager {
    private val retrofit = CoreHttpServiceManager.retrofit

    @Throws(IOException::class)
    fun postByModel(url: String, params: Any?): Response<ResponseBody>? {
        return retrofit?.create(CoreHttpRequestService::class.java)
            ?.syncPostByModel(url, params)?.execute()
    }
}
