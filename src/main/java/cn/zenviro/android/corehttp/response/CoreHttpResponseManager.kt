/*
 * Sends one GET or POST call through the shared service, subscribes to the result and delivers it
 * to a CoreHttpSubscriber as success, unexpected code or failure. The constructor writes its
 * headers and common params into fields shared on CoreHttpServiceManager before any request is
 * made. Each response's server time updates TimeSyncUtil, and its body is parsed into the
 * subscriber's generic type. The onNetRequest methods fill a NetworkInfo record that is sent to
 * YLog and then reset; onNetRequestBegin must come first, because every duration is measured from
 * the log_time it sets.
 */
package cn.zenviro.android.corehttp.response

import androidx.collection.ArrayMap
import androidx.lifecycle.LifecycleOwner

import cn.dalvotix.logger.YLog
import cn.dalvotix.logger.entity.NetworkInfo
import cn.zenviro.android.corehttp.config.CoreHttpResponseErrorConfig
import cn.zenviro.android.corehttp.config.correctCode
import cn.zenviro.android.corehttp.config.ErrorCode
import cn.zenviro.android.corehttp.core.CoreHttpServiceManager
import cn.zenviro.android.corehttp.util.CoreHttpBaseModle
import cn.zenviro.android.corehttp.util.CoreHttpLog
import cn.zenviro.android.corehttp.util.CoreHttpSubscriber
import cn.zenviro.android.corehttp.util.CoreHttpThrowable
import cn.zenviro.android.corehttp.util.CoreHttpUtil
import cn.zenviro.android.corehttp.util.GsonUtils
import cn.zenviro.android.corehttp.util.TimeSyncUtil

import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import retrofit2.HttpException

/**
 * GET sends params as a query map. POST sends modleParams as the body when it is non-null, and
 * otherwise sends params.
 */
@Suppress("NAME_SHADOWING")
open class CoreHttpResponseManager(val type: CoreHttpEnum, subUrl: String, val modleParams: Any? = null, subParams: Map<String, Any?>? = mutableMapOf(), life: LifecycleOwner? = null, headers: MutableMap<String, String>? = null, subHostUrl: String? = "", commonParams: MutableMap<String, String>? = null) : ResponseManager(lifecycleOwner = life, url = subUrl, hostUrl = subHostUrl, params = subParams as MutableMap<String, Any>?) {

    /**
     * Read once, at construction. If no error config is registered, this is null and the errorLog
     * calls below do nothing.
     */
    protected val mErrorListener: CoreHttpResponseErrorConfig.CoreHttpCatchErrorListener? = CoreHttpServiceManager.errorConfig?.getCatchErrorListener()

    /**
     * Holds the metrics of one request. recordNetworkInfo replaces it with a fresh instance after
     * each report.
     */
    private var mNetworkInfo = NetworkInfo()

    init {
        //优先使用动态header&commonParams
        CoreHttpServiceManager.dynamicHeaders = headers ?: mutableMapOf()
        CoreHttpServiceManager.dynamicCommonnParams = commonParams ?: mutableMapOf()
    }

    /**
     * requestType
     * @return CoreHttpEnum
     */
    override fun requestType(): CoreHttpEnum = type

    /**
     * subscribe
     * @param subscribeListener CoreHttpSubscriber<in T>
     */
    override fun <T> subscribe(subscribeListener: CoreHttpSubscriber<in T>) {
        super.subscribe(subscribeListener)
        var observable: Observable<CoreHttpBaseModle>? = null
        // Exceptions thrown while the call is being built or subscribed land in the catch below.
        // They show a toast and reach onFailed with ERROR_UNKNOW.
        try {
            when (type) {

                CoreHttpEnum.GET -> {
                    CoreHttpLog.i("get request sending")
                    observable = service?.getByMap(url, params)
                }
                else -> {
                    if (null != modleParams) {
                        CoreHttpLog.i("get request with modle params sending")
                        observable = service?.postByModle(url, modleParams)
                    } else {
                        CoreHttpLog.i("get request without modle params sending")
                        observable = service?.postByMap(url, params)
                    }

                }
            }

            // The built observable goes through the base class's observable helper together with
            // the lifecycle owner. If that returns null, nothing is subscribed and no callback
            // ever fires.
            observable(lifecycleOwner, observable)?.subscribe(object : Observer<CoreHttpBaseModle> {

                override fun onComplete() {
                    // onFinal is reached only on completion. The onError path below never calls
                    // it.
                    subscribeListener.onFinal()
                }

                override fun onSubscribe(d: Disposable) {
                }

                //每次收到网络请求都会触发
                override fun onNext(t: CoreHttpBaseModle) {
                    // A body with neither data nor message is logged but still parsed. parseOnNext
                    // then treats the missing data as an empty object.
                    if (t.data == null && t.message == null) {
                        mErrorListener?.errorLog(CoreHttpThrowable("data and message are null", ErrorCode.ERROR_UNKNOW, t))
                    }

                    //刷新时间戳
                    if ((t.now ?: 0L) > 0L) {
                        TimeSyncUtil.getDefault().syncTimeStamp(t.now ?: 0L)
                    }
                    parseOnNext(subscribeListener, t)

                }

                //请求失败
                override fun onError(e: Throwable) {
                    CoreHttpLog.e("current exception is $e")
                    CoreHttpLog.e("onError,error msg = " + e.message)
                    val errorMsg: String?
                    if (e is SocketTimeoutException) {
                        errorMsg = TIMEOUT_TIPS
                    } else {
                        errorMsg = NETWORK_UNABLE
                    }
                    showErrorToast(errorMsg)
                    subscribeListener.onFailed(CoreHttpThrowable(errorMsg, ErrorCode.ERROR_UNKNOW))

                }

            })
        } catch (e: Exception) {
            showErrorToast(e.toString())
            subscribeListener.onFailed(CoreHttpThrowable(e.toString(), ErrorCode.ERROR_UNKNOW))
        }
    }

    protected fun onNetRequestBegin() {
        mNetworkInfo.url = url
        mNetworkInfo.method = type.name
        mNetworkInfo.log_time = System.currentTimeMillis()
    }

    protected fun onNetRequestResponse(t: CoreHttpBaseModle) {
        // A null code is stored as 0. A result_code of 0 marks the absence of a transport error,
        // which onNetRequestError later replaces.
        mNetworkInfo.response_code = t.code ?: 0
        mNetworkInfo.result_code = 0
        mNetworkInfo.response_time = System.currentTimeMillis() - mNetworkInfo.log_time
        mNetworkInfo.server_time = t.now ?: 0
        mNetworkInfo.msg = t.message ?: ""
    }

    protected fun onNetRequestEnd() {
        recordNetworkInfo()
    }

    /**
     * onNetRequestError
     * @param e Throwable
     */
    protected fun onNetRequestError(e: Throwable) {
        mNetworkInfo.error_desc = e.toString()
        mNetworkInfo.result_code = getNetErrorCode(e)
        recordNetworkInfo()
    }

    /**
     * getNetErrorCode
     * @param throwable Throwable
     * @return Int
     */
    private fun getNetErrorCode(throwable: Throwable): Int {
        // Order matters. ConnectException is a SocketException, and the socket, host and SSL
        // exceptions are all IOExceptions, so each must be checked before its parent. A retrofit
        // HttpException records its HTTP status, for example 404.
        return when {
            throwable is HttpException -> throwable.code()
            throwable is ConnectException -> ErrorCode.CONNECTEXCEPTION
            throwable is SocketTimeoutException -> ErrorCode.SOCKETTIMEOUTEXCEPTION
            throwable is SocketException -> ErrorCode.SOCKETEXCEPTION
            throwable is UnknownHostException -> ErrorCode.UNKNOWNHOSTEXCEPTION
            throwable is SSLException -> ErrorCode.SSLEXCEPTION
            throwable is IOException -> ErrorCode.IOEXCEPTION
            else -> ErrorCode.UNKNOW_EXCEPTION
        }
    }

    /**
     * getRequestTime
     * @return Long?
     */
    private fun getRequestTime(): Long? {
        // A request without a timestamp yields null, which recordNetworkInfo stores as 0.
        return getQueryMap()["timestamp"]?.toLong()
    }

    /**
     * getSign
     * @return String?
     */
    private fun getSign(): String? {
        return getQueryMap()["sign"]
    }

    /**
     * getQueryMap
     * @return Map<String, String>
     */
    private fun getQueryMap(): MutableMap<String, String> {
        val request = CoreHttpServiceManager.request
        // The query comes from the request last stored on CoreHttpServiceManager. It is read as
        // the raw query string, so the values stay URL-encoded.
        val queryStr = request?.url?.toUrl()?.query   // url=http://xxxx/v1/xx?timestamp=1111&sign=xxx
        val queryArr = queryStr?.split("&")
        val queryMap = ArrayMap<String, String>()
        queryArr?.forEach {
            val singleQueryArr = it.split("=")
            // Only pairs that split into exactly two parts are kept. "timestamp=1111" is kept,
            // while "flag" or a value containing "=" is dropped. When a key repeats, the later
            // pair wins.
            if (singleQueryArr.size == 2) {
                queryMap[singleQueryArr[0]] = singleQueryArr[1]
            }
        }
        return queryMap
    }

    /**
     * recordNetworkInfo
     */
    private fun recordNetworkInfo() {
        // finish_time is the elapsed time since onNetRequestBegin. After the report the record is
        // replaced so the next request starts empty.
        mNetworkInfo.finish_time = System.currentTimeMillis() - mNetworkInfo.log_time
        mNetworkInfo.request_time = getRequestTime() ?: 0
        mNetworkInfo.sign = getSign()
        YLog.collectNetwork(mNetworkInfo)
        mNetworkInfo = NetworkInfo()
    }

    /**
     * parseOnNext
     * @param subscribeListener CoreHttpSubscriber<in T>
     * @param t CoreHttpBaseModle
     */
    protected open fun <T> parseOnNext(subscribeListener: CoreHttpSubscriber<in T>, t: CoreHttpBaseModle) {
        val responseBean: T?
        var code = 0
        try {
            // A null code becomes ERROR_UNKNOW. With no error config registered, every code counts
            // as an error and goes to onFailed.
            code = t.code ?: ErrorCode.ERROR_UNKNOW //服务器返回的code
            val isError = CoreHttpServiceManager.errorConfig?.isError(code) ?: true
            if (isError) {
                val errorMsg = t.message
                showErrorToast(errorMsg)
                subscribeListener.onFailed(CoreHttpThrowable(errorMsg
                        ?: "", code))
                return
            }
            // Missing data becomes an empty JsonObject, which the branch below turns into a null
            // responseBean.
            val data = t.data ?: JsonObject()
            //范型
            try {
                CoreHttpLog.json(data.toString())
                // The target type for Gson is taken from the subscriber's generic parameter.
                val mType = CoreHttpUtil.getClassType(subscribeListener)
                //如果是对象
                if (data.isJsonObject) {
                    //JsonObject类型的数据，如果它的成员个数为0，那么返回一个null
                    if ((data as JsonObject).size() == 0) {
                        responseBean = null
                    } else {
                        responseBean = GsonUtils.fromJson(data, mType)
                    }
                } else {
                    responseBean = GsonUtils.fromJson(data, mType)
                }


            } catch (e: Exception) {
                // A parse failure reports ERROR_DATANULL without showing a toast.
                subscribeListener.onFailed(CoreHttpThrowable(e.toString(), ErrorCode.ERROR_DATANULL))
                return
            }

        } catch (e: Exception) {
            showErrorToast(e.message)
            subscribeListener.onFailed(CoreHttpThrowable(e.toString(), ErrorCode.ERROR_UNKNOW))
            return
        }

        try {
            // A code that passes isError but is not correctCode reaches onUnExpectCode with the
            // parsed bean, and its message is shown as a toast.
            if (code == correctCode) {  //成功的请求成功码，不用提示msg
                subscribeListener.onSuccess(responseBean, t)
            } else {
                showErrorToast(t.message)
                subscribeListener.onUnExpectCode(responseBean, t)
            }
        } catch (e: Exception) {
            // Exceptions thrown inside the subscriber's own callbacks are logged here. They are
            // not rethrown and are not turned into onFailed.
            CoreHttpLog.e("response callback error, msg = " + e.toString())
            mErrorListener?.errorLog(CoreHttpThrowable(e.toString(), ErrorCode.ERROR_UNKNOW))
        }
    }

    /**
     * enum  value of HttpType
     */
    enum class CoreHttpEnum {
        /**
         * GET routes to getByMap. Every other value takes the post branch in subscribe.
         */
        GET,
        POST
    }


}
