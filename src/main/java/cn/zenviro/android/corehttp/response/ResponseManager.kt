/*
 * Holds the shared state for one HTTP request (the combined URL, a parameter map and a toast
 * switch) and leaves the request itself to subclasses through requestType and subscribe.
 * Subclasses take a service proxy from the shared Retrofit, wrap its Observable with observable(),
 * and report failures with showErrorToast. Call disableToast before subscribing to silence toasts.
 */
package cn.zenviro.android.corehttp.response

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import cn.zenviro.android.corehttp.core.CoreHttpServiceManager
import cn.zenviro.android.corehttp.service.CoreHttpRequestService
import cn.zenviro.android.corehttp.util.CoreHttpLog
import cn.zenviro.android.corehttp.util.CoreHttpSubscriber
import cn.zenviro.android.corehttp.util.CoreHttpUtil

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

abstract class ResponseManager
constructor(val lifecycleOwner: LifecycleOwner? = null,
                    url: String, hostUrl: String? = "",
                    val params: MutableMap<String, Any>? = mutableMapOf()) {

    // The host is prefixed as it is, with no separator added: hostUrl "api/" and url "user" give
    // "api/user", and a null host adds nothing.
    var url: String = (hostUrl ?: "") + url

    protected var isShowToast: Boolean = true

    fun disableToast(): ResponseManager {
        this.isShowToast = false
        return this
    }

    // A new proxy is built on each read, and it is null while the shared Retrofit is unset.
    protected val service: CoreHttpRequestService?
        get() = CoreHttpServiceManager.retrofit?.create(CoreHttpRequestService::class.java)

    protected fun showErrorToast(text: String?=null) {
        var text=text?:""
        val context = applicationContext()
        // With no context, the network is assumed up. An inactive network replaces any message
        // with NETWORK_UNABLE, so even a null text toasts when offline.
        val enableNetwork = if (context != null) CoreHttpUtil.isNetWorkActive() else true
        text = if (!enableNetwork) NETWORK_UNABLE else text
        context?.let {
            if (isShowToast && !TextUtils.isEmpty(text)) {
                Toast.makeText(it, text, Toast.LENGTH_LONG).show()
            }
        }
    }

    val UNKNOW_ERROR_TIPS = "发生未知错误，请您重新尝试"
    val TIMEOUT_TIPS = "无法连接网络，请重新尝试"
    val NETWORK_UNABLE = "无法连接网络，请重新尝试"

    // Prefers the globally stored context and otherwise casts the lifecycle owner to Context.
    protected fun applicationContext(): Context? = CoreHttpUtil.getContext() ?: (if (lifecycleOwner != null) lifecycleOwner as Context else null)

    abstract fun requestType(): CoreHttpResponseManager.CoreHttpEnum?

    @Deprecated("enable default for Get request")
    fun enableCache() = this

    open fun <T> subscribe(subscribeListener: CoreHttpSubscriber<in T>) {
        // Overrides that call super get this parameter stripping before they build their request.
        blockEmptyParams()
    }

    /**
     * 对空参数的key进行拦截
     */
    protected fun blockEmptyParams() {
        // Loops over a copy so that removing from the original map does not disturb the iteration;
        // a null map returns at once.
        val iterator = params?.toMutableMap()?.iterator() ?: return
        for (entry in iterator) {
            val entryValue = entry.value
            if (entryValue == null || entryValue is String && entryValue.isEmpty()) {
                this.params.remove(entry.key)
            }
        }
    }

    /**
     * Auto bind lifecycle
     */
    protected fun <T> observable(lifecycleOwner: LifecycleOwner?,
                                 observable: Observable<T>?): Observable<T>? {
        // Both paths subscribe on a new thread and deliver on the main thread; with an owner, the
        // stream is also disposed at ON_DESTROY.
        return if (lifecycleOwner == null) {
            observable?.doOnDispose { CoreHttpLog.i("unSubscribe from ondestory") }
                    ?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())
        } else {
            observable?.doOnDispose { CoreHttpLog.i("unSubscribe from ondestory") }
                    ?.bindUntilEvent(lifecycleOwner, Lifecycle.Event.ON_DESTROY)?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())
        }
    }
}
