/*
 * Records one monitoring entry per HTTP call as an OkHttp interceptor. intercept forwards the
 * request and reads the whole response body into a string. It then fills a NetworkInfo with the
 * URL, method, joined headers, the timestamp and sign query values, timings and the fields of the
 * JSON envelope, and passes it to YLog.collectNetwork. Because reading consumes the body, the
 * response is rebuilt from the saved string before it is returned. On any exception the entry gets
 * the exception text and a mapped code, is logged, and the exception is rethrown unchanged.
 */
package cn.dalvotix.libbase.network

import android.os.Build
import android.util.ArrayMap
import androidx.annotation.RequiresApi
import cn.dalvotix.logger.YLog
import cn.dalvotix.logger.entity.NetworkInfo
import cn.dalvotix.logger.util.GsonUtils
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.HttpException

class ApmNetworkCollector : Interceptor {

    /**
     * Codes in the 700 range stand for transport failures; getNetErrorCode picks one, while an
     * HttpException reports its own HTTP status instead.
     */
    private val CONNECTEXCEPTION = 707
    private val SOCKETTIMEOUTEXCEPTION = 703
    private val SOCKETEXCEPTION = 706
    private val UNKNOWNHOSTEXCEPTION = 701
    private val SSLEXCEPTION = 704
    private val IOEXCEPTION = 705
    private val UNKNOW_EXCEPTION = 700

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun intercept(chain: Interceptor.Chain): Response {
        // One entry per call; on failure it holds only what was filled before the throw.
        val networkInfo = NetworkInfo()

        val request = chain.request()
        try {
            // 请求时间, taken before proceed() so response_time and finish_time cover the request
            networkInfo.log_time = System.currentTimeMillis()
            // An exception from proceed, or from any later step in this try, goes to the catch
            // block below.
            val response = chain.proceed(request)

            val responseBody = response?.body
            // string() reads the whole body into memory and closes it, so the body cannot be read
            // a second time; this is why a new body is built before returning.
            val rawJson = responseBody?.string()

            val url = request.url.toUrl()
            // 请求URL
            networkInfo.url = url.toString()
            // 请求method
            networkInfo.method = request.method
            // head
            val headersOri = request.headers.toMultimap()
            headersOri?.apply {
                if (headersOri.isNotEmpty()) {
                    val headers = ArrayMap<String, String>()
                    // A header with several values is joined with commas, e.g. Accept with values
                    // a and b becomes "a,b".
                    headersOri?.keys?.forEach { key ->
                        val value = headersOri[key]?.joinToString(",", "", "")
                        headers.put(key, value)
                    }
                    networkInfo.header = headers
                }
            }
            // 请求时间戳
            networkInfo.request_time = getQueryMap(url.query)?.get("timestamp")?.toLong() ?: 0
            // 请求签名
            networkInfo.sign = getQueryMap(url.query)?.get("sign")
            // 请求耗时
            networkInfo.response_time = System.currentTimeMillis() - networkInfo.log_time
            // 请求结果
            var baseNetResponse: BaseNetResponse? = GsonUtils.fromJson(rawJson, BaseNetResponse::class.java)
            // If parsing yields null, the response_code, server_time and msg fields keep their
            // defaults.
            baseNetResponse?.apply {
                // 响应code
                networkInfo.response_code = code ?: 0
                // 错误码
                networkInfo.result_code = 0
                // 服务器时间
                networkInfo.server_time = now ?: 0
                // 错误信息
                networkInfo.msg = message ?: ""
            }
            // 返回值数据大小
            networkInfo.response_length = response.header("Content-Length")?.toLong() ?: 0
            // 完成时间
            networkInfo.finish_time = System.currentTimeMillis() - networkInfo.log_time
            YLog.collectNetwork(networkInfo)
            // 响应体已被读取，需重新封装后返回
            return response?.newBuilder()
                    ?.body(ResponseBody.create(responseBody?.contentType(), rawJson
                            ?: ""))
                    ?.build()!!
        } catch (e: Exception) {
            networkInfo.error_desc = e.toString()
            networkInfo.result_code = getNetErrorCode(e)

            YLog.collectNetwork(networkInfo)

            // Rethrowing keeps the interceptor transparent, so callers see the same failure they
            // would see without it.
            throw e
        }
    }

    /**
     * Branch order matters: ConnectException is a SocketException, and the socket, host and SSL
     * exceptions are all IOExceptions, so the specific checks must come before the general ones.
     */
    private fun getNetErrorCode(throwable: Throwable): Int {
        return when (throwable) {
            is HttpException -> {//请求异常
                throwable.code()
            }
            is ConnectException -> {//连接异常
                CONNECTEXCEPTION
            }
            is SocketTimeoutException -> {//SocketTimeout异常
                SOCKETTIMEOUTEXCEPTION
            }
            is SocketException -> {//Socket异常
                SOCKETEXCEPTION
            }
            is UnknownHostException -> {//域名解析失败
                UNKNOWNHOSTEXCEPTION
            }
            is SSLException -> {//ssl认证失败
                SSLEXCEPTION
            }
            is IOException -> {//IO异常
                IOEXCEPTION
            }
            else -> {//其他异常
                UNKNOW_EXCEPTION
            }
        }

    }


    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun getQueryMap(queryStr: String?): Map<String, String> {
        val queryArr = queryStr?.split("&")
        val queryMap = ArrayMap<String, String>()
        queryArr?.forEach {
            val singleQueryArr = it.split("=")
            if (singleQueryArr.size == 2) {
                queryMap.put(singleQueryArr[0], singleQueryArr[1])
            }
        }
        return queryMap
    }
}
