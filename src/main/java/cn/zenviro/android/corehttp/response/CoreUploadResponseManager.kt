/*
 * Uploads every file in files as its own synchronous request and reports each reply to the
 * subscriber. Each file is read fully on an io thread into an octet-stream body and sent with
 * uploadSingleFile(url, params, body) on a new thread. The results are observed on the main
 * thread, and the chain is bound to ON_DESTROY when a lifecycleOwner is given. Each reply passes
 * through three gates: the HTTP status, the presence of a body, and errorConfig's verdict on
 * body.code. Only then is body.data parsed into the subscriber's type.
 */
package cn.zenviro.android.corehttp.response

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.zenviro.android.corehttp.config.ErrorCode
import cn.zenviro.android.corehttp.core.CoreHttpServiceManager
import cn.zenviro.android.corehttp.service.CoreHttpRequestService
import cn.zenviro.android.corehttp.util.CoreHttpBaseModle
import cn.zenviro.android.corehttp.util.CoreHttpLog
import cn.zenviro.android.corehttp.util.CoreHttpSubscriber
import cn.zenviro.android.corehttp.util.CoreHttpThrowable
import cn.zenviro.android.corehttp.util.CoreHttpUtil
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Response

/**
 * files must be non-null because Observable.fromIterable rejects a null source. The default empty
 * subParams is handed up to ResponseManager.
 */
class CoreUploadResponseManager(val life: LifecycleOwner? = null, val subUrl: String, val files: List<File>? = null, val subParams: MutableMap<String, Any>? = mutableMapOf()) : ResponseManager(life, subUrl, null, subParams) {

    override fun requestType(): CoreHttpResponseManager.CoreHttpEnum? {
        return null
    }

    fun <T> uploadSubscirbe(subscribeListener: CoreHttpSubscriber<in T>) {
        this.subscribe(subscribeListener)
    }

    override fun <T> subscribe(subscribeListener: CoreHttpSubscriber<in T>) {
        super.subscribe(subscribeListener)
        // Emits one item per file in list order, so an empty list leads straight to onFinal.
        val observable = Observable.fromIterable(files)
                .map { it: File ->
                    // Read the whole file into an octet-stream body
                    val steam = FileInputStream(it)
                    try {
                        // The buffer is sized from available(), so a 2048-byte file gives a
                        // 2048-byte array. An empty file skips the loop and yields an empty body.
                        val buf = ByteArray(steam.available())
                        while (buf.isNotEmpty() && steam.read(buf) != -1) {
                        }
                        RequestBody.create("application/octet-stream".toMediaTypeOrNull(), buf)
                    } finally {
                        // The stream is closed even when reading or creating the body throws, and
                        // that exception then reaches onError.
                        steam.close()
                    }

                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map<Response<CoreHttpBaseModle>> {
                    CoreHttpLog.i("begin to upload")
                    // If retrofit is null this lambda returns null, and RxJava's map then signals
                    // a NullPointerException to onError.
                    CoreHttpServiceManager.retrofit?.create(CoreHttpRequestService::class.java)?.uploadSingleFile(url, this.params, it)?.execute()
                }
        // Disposed at ON_DESTROY, as ResponseManager.observable does.
        val bound = lifecycleOwner?.let {
            observable.bindUntilEvent(it, Lifecycle.Event.ON_DESTROY)
        } ?: observable
        bound.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<CoreHttpBaseModle>> {
                    override fun onComplete() {
                        // Called once after all files succeed, not once per file.
                        subscribeListener.onFinal()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Response<CoreHttpBaseModle>) {
                        // A non-2xx reply shows a toast and fails with the HTTP code, but later
                        // files still upload.
                        if (!t.isSuccessful) {
                            showErrorToast(t.message())
                            subscribeListener.onFailed(CoreHttpThrowable(t.message() ?: "", t.code()))
                        } else {
                            val body = t.body()
                            val isError = CoreHttpServiceManager.errorConfig?.isError(body?.code
                                    ?: ErrorCode.ERROR_UNKNOW) ?: true
                            if (body == null) {
                                subscribeListener.onFailed(CoreHttpThrowable("response object is null", ErrorCode.ERROR_UNKNOW))
                                showErrorToast()
                            } else if (!isError) {
                                val data = body.data
                                // A fresh Gson parses data into the subscriber's class, and
                                // onSuccess also receives the whole envelope.
                                val finalObj = Gson().fromJson<T>(data, CoreHttpUtil.getClassType<T>(subscribeListener))
                                subscribeListener.onSuccess(finalObj, body)
                            } else {
                                showErrorToast(body.message)
                                // Reports the server message but uses ERROR_UNKNOW rather than
                                // body.code.
                                subscribeListener.onFailed(CoreHttpThrowable(body.message
                                        ?: "", ErrorCode.ERROR_UNKNOW))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // onError ends the stream, so the remaining files are not uploaded and
                        // onFinal is never called.
                        showErrorToast(e.toString())
                        subscribeListener.onFailed(CoreHttpThrowable(e.toString(), ErrorCode.ERROR_UNKNOW))
                    }

                })
    }
}
