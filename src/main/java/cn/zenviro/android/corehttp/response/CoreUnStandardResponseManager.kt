/*
 * Sends one GET or POST to url with modleParams and hands the reply to a CoreHttpSubscriber
 * without any envelope or error-code checks. subscribe parses the whole body text with GsonUtils
 * into the subscriber's type, while subscribeWithoutJson passes the text through unchanged. Both
 * methods pick the HTTP method from type, use the inherited service and url, and route the call
 * through the inherited observable(lifecycleOwner, ...) helper. Neither one touches the
 * Disposable.
 */
package cn.zenviro.android.corehttp.response

import androidx.lifecycle.LifecycleOwner
import cn.zenviro.android.corehttp.config.ErrorCode
import cn.zenviro.android.corehttp.util.CoreHttpSubscriber
import cn.zenviro.android.corehttp.util.CoreHttpThrowable
import cn.zenviro.android.corehttp.util.CoreHttpUtil
import cn.zenviro.android.corehttp.util.GsonUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

/**
 * type selects postByNonStandard for POST and get for every other value, and modleParams must be
 * non-null by the time either subscribe method runs.
 */
class CoreUnStandardResponseManager(val type: CoreHttpResponseManager.CoreHttpEnum, subUrl: String, val modleParams: Map<String, Any>? = null, life: LifecycleOwner? = null) : ResponseManager(life, subUrl) {

    override fun <T> subscribe(subscribeListener: CoreHttpSubscriber<in T>) {
        super.subscribe(subscribeListener)
        // Throws on the caller's thread before any request is built, so a manager built with the
        // default null params fails here.
        if (this.modleParams == null) {
            throw NullPointerException("modleParams cannot be null")
        }

        // service is nullable, so this may yield null instead of a request observable.
        val observable = if (type == CoreHttpResponseManager.CoreHttpEnum.POST) {
            this.service?.postByNonStandard(url, modleParams)
        } else {
            this.service?.get(url, modleParams)
        }
        // onFinal runs only on completion, and an errored request reaches onFailed alone.
        observable(lifecycleOwner, observable)?.subscribe(object : Observer<ResponseBody> {
            override fun onComplete() {
                subscribeListener.onFinal()
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: ResponseBody) {
                // The target class comes from the subscriber's generic type. string() consumes the
                // body, so it can be read only once.
                val clazz = CoreHttpUtil.getClassType<T>(subscribeListener)
                val responseObj = GsonUtils.fromJson<T>(t.string(), clazz)
                subscribeListener.onSuccess(responseObj, null)
            }

            override fun onError(e: Throwable) {
                // Every failure gets ERROR_UNKNOW, with an empty message when the throwable has
                // none.
                subscribeListener.onFailed(CoreHttpThrowable(e.message ?: "", ErrorCode.ERROR_UNKNOW))
            }

        })

    }

    fun subscribeWithoutJson(subscribeListener: CoreHttpSubscriber<in String>) {
        if (this.modleParams == null) {
            throw NullPointerException("modleParams cannot be null")
        }

        val observable = if (type == CoreHttpResponseManager.CoreHttpEnum.POST) {
            this.service?.postByNonStandard(url, modleParams)
        } else {
            this.service?.get(url, modleParams)
        }
        observable(lifecycleOwner, observable)?.subscribe(object : Observer<ResponseBody> {
            override fun onComplete() {
                subscribeListener.onFinal()
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: ResponseBody) {
                val clazz = CoreHttpUtil.getClassType<String>(subscribeListener)
                subscribeListener.onSuccess(t.string(), null)
            }

            override fun onError(e: Throwable) {
                subscribeListener.onFailed(CoreHttpThrowable(e.message
                        ?: "", ErrorCode.ERROR_UNKNOW))

            }

        })

    }

    /**
     * Returns null because the request method is chosen by the type field instead.
     */
    override fun requestType(): CoreHttpResponseManager.CoreHttpEnum? {
        return null
    }
}
