/*
 * Builds the single Retrofit instance the app's HTTP services use, on an OkHttp client whose
 * interceptors add query and header parameters, sign the request, and log each call to YLog.
 * Callers set baseConfig, requestConfig and errorConfig, fill the interceptor lists, then call
 * initialized(). baseConfig supplies the base URL, timeouts and cache at build time. Each request
 * then passes through the application interceptors in the order they are added: common params,
 * headers, caller interceptors, signing, logging, response handling. The config fields and dynamic
 * maps are read again on every request, so later changes apply without rebuilding the client.
 */
package cn.zenviro.android.corehttp.core

import android.annotation.SuppressLint
import android.os.Environment

import androidx.collection.ArrayMap

import cn.dalvotix.logger.YLog
import cn.dalvotix.logger.entity.NetworkInfo
import cn.zenviro.android.corehttp.config.CoreHttpBaseConfig
import cn.zenviro.android.corehttp.config.CoreHttpRequestConfig
import cn.zenviro.android.corehttp.config.CoreHttpResponseErrorConfig
import cn.zenviro.android.corehttp.config.ErrorCode
import cn.zenviro.android.corehttp.util.CoreHttpBaseModle
import cn.zenviro.android.corehttp.util.CoreHttpLog
import cn.zenviro.android.corehttp.util.CoreHttpUtil
import cn.zenviro.android.corehttp.util.GsonUtils
import cn.zenviro.android.corehttp.util.TimeSyncUtil

import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * http链接获取对象
 */
object CoreHttpServiceManager {

    /**
     * Sent as Content-Type whenever baseConfig is null or has no contentType.
     */
    private val DEFAULT_CONTENT_TYPE = "application/json;charset=UTF-8"
    /**
     * Used separately for the read, connect and write timeouts whenever the matching baseConfig
     * value is null.
     */
    private val DEFAULT_TIMEOUT = 10L//默认超时时间为10秒

    /**
     * All four fields are public and mutable. retrofit stays null until initialized() runs.
     */
    var errorConfig: CoreHttpResponseErrorConfig? = null
    var baseConfig: CoreHttpBaseConfig? = null
    var requestConfig: CoreHttpRequestConfig? = null
    var retrofit: Retrofit? = null

    /**
     * 动态公共参数，非空时优先于requestConfig中的公共参数
     */
    var dynamicCommonnParams = mutableMapOf<String, String>()
    /**
     * When non-empty, it fully replaces requestConfig.customerHeaders for the request. Its entries
     * are added with addHeader, so a key already set by header() ends up with two values.
     */
    var dynamicHeaders = mutableMapOf<String, String>()
    /**
     * Overwritten on every request with that request's parameter copy, timestamp included.
     */
    private var finalCommonParams: MutableMap<String, String>? = mutableMapOf()


    /**
     * Must run after baseConfig is set; a null baseConfig or baseUrl throws here. Each call builds
     * a new client and replaces retrofit. It also takes a fresh snapshot of the interceptor lists.
     */
    fun initialized() {
        CoreHttpLog.print = baseConfig?.enableLog() ?: true
        val retrofitBuilder = Retrofit.Builder()
        val baseUrl =
            baseConfig?.baseUrl ?: throw NullPointerException("baseUrl cannot be null")
        retrofitBuilder.baseUrl(baseUrl)
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        retrofitBuilder.client(configOkHttpClient())
        retrofit = retrofitBuilder.build()
    }

    private fun configOkHttpClient(): OkHttpClient {
        val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        okHttpClientBuilder.readTimeout(
            baseConfig?.readTimeoutBySeconds ?: DEFAULT_TIMEOUT,
            TimeUnit.SECONDS
        )
        okHttpClientBuilder.connectTimeout(
            baseConfig?.timeoutBySeconds ?: DEFAULT_TIMEOUT,
            TimeUnit.SECONDS
        )
        okHttpClientBuilder.writeTimeout(
            baseConfig?.wirteTimeoutBySeconds ?: DEFAULT_TIMEOUT,
            TimeUnit.SECONDS
        )

        //设置访问缓存地址
        val cacheDir = buildCacheDir()
        // The cache is 1024 * 1024 * 10 = 10,485,760 bytes. It is skipped when no directory could
        // be resolved.
        cacheDir?.let {
            okHttpClientBuilder.cache(
                Cache(
                    it,
                    (1024 * 1024 * 10).toLong()
                )
            )
        }

        // Common params run before signing, so the timestamp and common params are part of the
        // signed string.
        okHttpClientBuilder.addInterceptor(commonParamsInterceptor)//增加公共参数
        okHttpClientBuilder.addInterceptor(headerInterceptor)//增加头信息
        // The lists are copied into the builder only here, so interceptors added after
        // initialized() have no effect until it is called again.
        interceptors.forEach {//添加拦截器
            okHttpClientBuilder.addInterceptor(it)
        }
        networkInterceptors.forEach {
            okHttpClientBuilder.addNetworkInterceptor(it)
        }

        // Runs after the caller's application interceptors, so query parameters or bodies they
        // change are covered by the signature.
        okHttpClientBuilder.addInterceptor(signInterceptor)
        // BODY level still reads request and response bodies, but the logger below discards every
        // line.
        okHttpClientBuilder.addInterceptor(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY))

        // Added last among the application interceptors, so it sees the fully signed request and
        // wraps the network interceptors and the actual call.
        okHttpClientBuilder.addInterceptor(responseInterceptor)

        return okHttpClientBuilder.build()
    }

    var interceptors = mutableListOf<Interceptor>()
    var networkInterceptors = mutableListOf<Interceptor>()
    /**
     * Holds the request as it left the common-params step, before headers and sign were added, and
     * is replaced on every request.
     */
    var request: Request? = null

    /**
     * 公共参数拦截器
     */
    private val commonParamsInterceptor = Interceptor { chain ->
        val original = chain?.request() ?: throw NullPointerException("interceptor returned null")
        val url = original.url.newBuilder()
        // A non-empty dynamic map replaces requestConfig's common params entirely; the two are
        // never merged.
        // Each request works on its own copy, so the timestamp put below stays out of
        // dynamicCommonnParams and requestConfig's map, and no other request's copy is read back
        // from the field.
        val finalCommonParams = if (dynamicCommonnParams.isNotEmpty()) {//如果提供了动态参数，则优先使用；
            dynamicCommonnParams.toMutableMap()
        } else {
            (requestConfig?.commonParams as MutableMap<String, String>?)?.toMutableMap()
        }
        // Publishes this request's copy, which gains the timestamp below.
        this.finalCommonParams = finalCommonParams

        finalCommonParams?.forEach { param ->
            url?.addQueryParameter(param.key, param.value)
        }

        val timestampKey = "timestamp"
        val value = TimeSyncUtil.getDefault().timeStamp.toString()
        // Removing before adding leaves exactly one timestamp, so a common param or caller value
        // named timestamp is replaced. For example, ?a=1&timestamp=5 becomes
        // ?a=1&timestamp=<synced time>.
        url?.removeAllEncodedQueryParameters(timestampKey)
        url?.addQueryParameter(timestampKey, value)
        finalCommonParams?.put(timestampKey, value)

        val httpUrl = url?.build() ?: throw NullPointerException("interceptor returned null")
        val builder = original.newBuilder()?.url(httpUrl)
        val request = builder?.build() ?: throw NullPointerException("interceptor returned null")
        this.request = request
        chain.proceed(request)
    }

    private val signInterceptor = Interceptor {
        val original = it?.request() ?: throw NullPointerException("interceptor returned null")
        val url = original.url.newBuilder()

        handleSignParams(original, url)

        val httpUrl = url?.build() ?: throw NullPointerException("interceptor returned null")
        val builder = original?.newBuilder()?.url(httpUrl)
        val request = builder?.build() ?: throw NullPointerException("interceptor returned null")
        it.proceed(request)
    }

    var signStr = ""
    private val currentSignStr = ThreadLocal<String>()
    /**
     * Collects the current query parameters, lets CoreHttpUtil order them, appends any JSON body,
     * and asks requestConfig for a name/value pair to add as a query parameter. No parameter is
     * added when requestConfig is null or getSign returns null.
     */
    private fun handleSignParams(original: Request, url: HttpUrl.Builder?) {

        // Keeps URL order before sorting. queryParameter returns only the first value, so for
        // ?a=1&a=2 just a=1 is signed.
        val sign_params: MutableMap<String, String> = LinkedHashMap()
        val paramsKeys = original?.url?.queryParameterNames

        paramsKeys?.forEach {
            val value = original?.url?.queryParameter(it)
            if (value != null) {
                sign_params[it] = value
            }
        }

        val signBuilder = CoreHttpUtil.sortParams(sign_params)

        //带请求体时把请求体json串拼到签名串后面
        if (original?.body != null && original.body is RequestBody) {
            CoreHttpLog.i("the current request send by Post")
            val requestBodyStr = CoreHttpUtil.getJsonFromRequestBody(original)
            CoreHttpLog.i("Post by ${original?.url}" + "\nrequestBody = " + requestBodyStr)
            if (requestBodyStr.isNotEmpty()) {
                signBuilder.append(requestBodyStr)
            }
        } else {
            CoreHttpLog.i("Get by ${original?.url}")
        }


        // signStr holds only the string signed for the most recent request; the per-thread copy
        // is later passed to the error listener.
        val currentSign = signBuilder.toString()
        signStr = currentSign
        currentSignStr.set(currentSign)

        // Gets the same string that was just stored in signStr and the ThreadLocal.
        val signValue = requestConfig?.getSign(signBuilder.toString())

        if (signValue != null) {
            url?.addQueryParameter(signValue.first, signValue.second)
        }
    }

    /**
     * 请求头拦截器
     */
    private val headerInterceptor = Interceptor {
        // header() replaces any existing Content-Type or User-Agent. A null userAgent is sent as
        // an empty value.
        val original = it?.request()
        val builder = original?.newBuilder()
            ?.header(
                "Content-Type",
                baseConfig?.contentType ?: DEFAULT_CONTENT_TYPE
            )
            ?.header(
                "User-Agent",
                requestConfig?.userAgent ?: ""
            )

        if (dynamicHeaders.isNotEmpty()) {
            dynamicHeaders?.forEach { param ->
                builder?.addHeader(param.key, param.value)
            }
        } else {
            requestConfig?.customerHeaders?.forEach { param ->
                builder?.addHeader(param.key, param.value)
            }
        }

        val request = builder?.build() ?: throw NullPointerException("interceptor returned null")
        it.proceed(request)
    }

    @SuppressLint("SdCardPath")
    private fun buildCacheDir(): File? {
        // The app cache directory is used first. Only when no context is available does it fall
        // back to a folder on external storage, created if it is missing. Any exception yields
        // null, meaning no cache.
        return try {
            CoreHttpUtil.getContext()?.cacheDir
                ?: File(Environment.getExternalStorageDirectory().path + "/acmeapp/network_cache/").apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }
        } catch (e: Exception) {
            null
        }
    }

    //日志拦截器，日志不输出
    private val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
        }
    })

    //返回响应的信息，并且在这里判断不同的响应码，给用户一个回调
    private val responseInterceptor = Interceptor {
        // log_time marks the start. Both durations below are measured from it in milliseconds.
        val networkInfo = NetworkInfo()
        val localRequest = it.request()
        networkInfo.log_time = System.currentTimeMillis()
        val response = try {
            it.proceed(localRequest)
        } catch (e: IOException) {
            networkInfo.url = localRequest.url.toString()
            networkInfo.method = localRequest.method
            networkInfo.error_desc = e.toString()
            networkInfo.result_code = getNetErrorCode(e)
            YLog.collectNetwork(networkInfo)
            throw e
        }
        val responseBody = response?.body
        // string() consumes the body, which is why the response is rebuilt from bodyStr before it
        // is returned. A null body becomes an empty body.
        val bodyStr = responseBody?.string()

        try {
            val url = localRequest.url.toUrl()

            networkInfo.url = url.toString()
            networkInfo.method = localRequest?.method
            val headerMap = localRequest?.headers?.toMultimap()
            if (headerMap == null || headerMap.isEmpty()) {
                //don't set heder field
            } else {
                val headerArrayMap = ArrayMap<String, String?>()
                headerMap.keys.forEach {
                    // Repeated request headers are comma-joined; two Accept values a and b become
                    // "a,b".
                    headerArrayMap[it] = headerMap?.get(it)?.joinToString(",", "", "")
                }
                networkInfo.header = headerArrayMap
            }

            // A missing timestamp gives 0. A non-numeric one throws, which the catch below
            // records. Values are read from the raw, still-encoded query.
            networkInfo.request_time = getQueryMap(url?.query)?.get("timestamp")?.toLong() ?: 0
            networkInfo.sign = getQueryMap(url?.query)?.get("sign")
            networkInfo.response_time = System.currentTimeMillis() - networkInfo.log_time

            val baseModle = GsonUtils.fromJson(bodyStr, CoreHttpBaseModle::class.java)

            //对响应对错误码进行回调
            if (CoreHttpUtil.isErrorCode(baseModle.code) == true) {
                errorConfig?.getCatchErrorListener()?.catchErrorCode(
                    baseModle.code?.toInt() ?: ErrorCode.ERROR_UNKNOW,
                    localRequest,
                    bodyStr,
                    currentSignStr.get() ?: ""
                )
            }

            networkInfo.response_code = baseModle.code?.toInt() ?: 0
            networkInfo.result_code = 0
            networkInfo.server_time = baseModle.now?.toLong() ?: 0
            networkInfo.msg = baseModle.message ?: ""
            networkInfo.response_length = response?.header("Content-Length")?.toLong() ?: 0
            networkInfo.finish_time = System.currentTimeMillis() - networkInfo.log_time
            // Parsing or conversion failures land in the catch. Execution then falls through to
            // the same rebuilt response, so only the log entry differs. The finally block logs in
            // both cases.
            return@Interceptor response?.newBuilder()
                ?.body(ResponseBody.create(responseBody?.contentType(), bodyStr ?: ""))
                ?.build()!!
        } catch (e: Exception) {
            networkInfo.error_desc = e.toString()
            networkInfo.result_code = getNetErrorCode(e)
        } finally {
            YLog.collectNetwork(networkInfo)
        }
        return@Interceptor response?.newBuilder()
            ?.body(ResponseBody.create(responseBody?.contentType(), bodyStr ?: ""))
            ?.build()!!
    }

    /**
     * 将okhttp返回的不同异常处理给一个错误码给用户用于参考
     */
    private fun getNetErrorCode(throwable: Throwable?): Int {
        // Order matters: ConnectException is a subclass of SocketException, and all of the socket,
        // host and SSL exceptions are IOExceptions. The specific checks must therefore come first.
        // An unknown host, for example, maps to UNKNOWNHOSTEXCEPTION, not IOEXCEPTION.
        return when (throwable) {
            is HttpException -> throwable.code() //HTTP 错误

            is ConnectException -> {
                ErrorCode.CONNECTEXCEPTION
            }

            is SocketTimeoutException -> {
                ErrorCode.SOCKETTIMEOUTEXCEPTION
            }

            is SocketException -> {
                ErrorCode.SOCKETEXCEPTION
            }

            is UnknownHostException -> {
                ErrorCode.UNKNOWNHOSTEXCEPTION
            }

            is SSLException -> {
                ErrorCode.SSLEXCEPTION
            }

            is IOException -> {
                ErrorCode.IOEXCEPTION
            }

            else -> {
                ErrorCode.UNKNOW_EXCEPTION
            }
        }
    }

    /**
     * Keeps only pieces with exactly one '='. "a=1&b&c=x=y" gives {a=1}, and a repeated key keeps
     * its last value. A null query returns an empty map, never null.
     */
    private fun getQueryMap(queryStr: String?): Map<String, String>? {
        val queryArr = queryStr?.split("&")
        val map = ArrayMap<String, String>()
        queryArr?.forEach {
            val singleQueryArr = it?.split("=")
            if (singleQueryArr?.size == 2) {
                map.put(singleQueryArr[0], singleQueryArr[1])
            }
        }
        return map
    }
}
