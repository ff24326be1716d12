/*
 * Runs a single HTTP call. A subclass builds a Flowable of the raw body in createRestService and
 * passes it to requestActual. requestActual runs the call on the io scheduler, delivers results on
 * the main thread and drives the optional loading indicator. subscribe stores the caller's
 * Subscriber and target classes before starting the request, so deliver parses with the values
 * from the latest subscribe. When an HttpOnSubscribe is given, its request replaces
 * createRestService. detach disposes the running subscription and drops the subscriber, so a late
 * response is ignored.
 */
package cn.dalvotix.libbase.network

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * 网络请求的基类: 子类在 createRestService 中创建请求并交给 requestActual.
 * subscribe 发起请求; 返回体的 code 不为 0 时回调 onError(带服务器提示的异常, 错误体), 网络异常回调 onError(e, null).
 * 解析: 不给 receiverDataModel 时回调原始 JSON 字符串; 给出时 data 按该类解析, 有 wrapperModel 时按
 * wrapperModel<receiverDataModel> 解析. 自身带 code 和 data 字段的类 (ResBaseModel, BaseDataModel) 从整个返回体解析.
 */
abstract class HttpCreate<T> : Publisher {
    @JvmField
    protected var url: String? = null
    @JvmField
    protected var options: Map<*, *>? = null
    @JvmField
    protected var model: Any? = null
    /**
     * Set only by the HttpOnSubscribe constructor. When present, subscribe calls its request
     * instead of createRestService.
     */
    private var onSubscribe: HttpOnSubscribe<HttpCreate<T>>? = null

    private var subscriber: Subscriber<Any?>? = null
    private var receiverDataModel: Class<*>? = null
    private var wrapperModel: Class<*>? = null
    private var httpLoading: HttpLoading? = null
    private var httpSubscriber: HttpSubscriber<ResponseBody>? = null

    constructor(url: String?) {
        this.url = url
    }

    constructor(url: String?, options: Map<*, *>?) {
        this.url = url
        this.options = options
    }

    constructor(url: String?, model: Any?) {
        this.url = url
        this.model = model
    }

    constructor(url: String?, options: Map<*, *>?, model: Any?) {
        this.url = url
        this.options = options
        this.model = model
    }

    @Suppress("UNCHECKED_CAST")
    constructor(onSubscribe: HttpOnSubscribe<*>) {
        this.onSubscribe = onSubscribe as HttpOnSubscribe<HttpCreate<T>>
    }

    protected abstract fun createRestService()

    /**
     * Each shorter overload passes null for the classes it omits into the four-argument subscribe.
     */
    override fun <R> subscribe(s: Subscriber<R>): HttpCreate<T> = subscribe(s, null, null, false)

    fun <R> subscribe(s: Subscriber<R>, isPaging: Boolean): HttpCreate<T> = subscribe(s, null, null, isPaging)

    @JvmOverloads
    fun <R> subscribe(s: Subscriber<R>, receiverDataModel: Class<*>?, isPaging: Boolean = false): HttpCreate<T> =
        subscribe(s, receiverDataModel, null, isPaging)

    /**
     * isPaging: 分页接口的 data 也是一个对象, 与其他接口同样解析.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun <R> subscribe(s: Subscriber<R>, receiverDataModel: Class<*>?, wrapperModel: Class<*>?, isPaging: Boolean = false): HttpCreate<T> {
        // Stored before the request starts because deliver and the error callback read these
        // fields when the response arrives.
        this.subscriber = s as Subscriber<Any?>
        this.receiverDataModel = receiverDataModel
        this.wrapperModel = wrapperModel
        val custom = onSubscribe
        if (custom != null) custom.request(this) else createRestService()
        return this
    }

    override fun setHttpLoading(httpLoading: HttpLoading?): HttpCreate<T> {
        this.httpLoading = httpLoading
        return this
    }

    override fun detach() {
        // Disposing stops further callbacks from the Flowable. Clearing subscriber makes deliver
        // return before parsing.
        httpSubscriber?.dispose()
        httpSubscriber = null
        subscriber = null
        httpLoading?.hideLoading()
    }

    protected fun requestActual(flowable: Flowable<ResponseBody>) {
        // The loading indicator is hidden in _onNext and _onError, not on completion.
        httpLoading?.showLoading()
        val s = object : HttpSubscriber<ResponseBody>() {
            override fun _onNext(response: String) {
                httpLoading?.hideLoading()
                deliver(response)
            }

            override fun _onError(e: Throwable?, errorModel: BaseDataModel?) {
                httpLoading?.hideLoading()
                subscriber?.onError(e, errorModel)
            }

            override fun _onComplete() {
                subscriber?.onComplete()
            }
        }
        httpSubscriber = s
        // subscribeOn io keeps the network call off the main thread. observeOn mainThread runs
        // _onNext, _onError and deliver on the main thread, where the loading view and subscriber
        // are used.
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s)
    }

    private fun deliver(response: String) {
        val target = subscriber ?: return
        // The whole body is first read as BaseDataModel to get code, message, now and data. A body
        // that Gson parses to null throws ResponseNullException.
        val envelope = Gson().fromJson(response, BaseDataModel::class.java)
            ?: throw ResponseNullException("empty response")
        // Each response with a positive now recalibrates ServerTime, which supplies the timestamp
        // parameter of later requests.
        if (envelope.now > 0) ServerTime.getDefault().sync(envelope.now)
        if (envelope.code != StatusCode.ERRORCODE_OK) {
            target.onError(Throwable(envelope.message), envelope)
            return
        }
        val dataModel = receiverDataModel
        if (dataModel == null) {
            target.onNext(response)
            return
        }
        val wrapper = wrapperModel
        // For example, wrapper ResBaseModel with dataModel UpdateMsgBean gives the type
        // ResBaseModel<UpdateMsgBean>. Without a wrapper the type is dataModel itself.
        val type = if (wrapper == null) dataModel else TypeToken.getParameterized(wrapper, dataModel).type
        // A class with both code and data fields is parsed from the whole body read again as a
        // tree. Any other class is parsed from envelope.data only.
        val source: JsonElement? = if (isEnvelope(wrapper ?: dataModel)) JsonParser().parse(response) else envelope.data
        // A missing or JSON-null source reaches onNext as null without a Gson call.
        target.onNext(if (source == null || source.isJsonNull) null else Gson().fromJson<Any>(source, type))
    }

    private fun isEnvelope(cls: Class<*>): Boolean =
        HttpResponseParser.hasField(cls, "code") && HttpResponseParser.hasField(cls, "data")

    /**
     * 去掉值为 null 的参数 (Retrofit 的 QueryMap 不接受 null 值).
     */
    protected fun filterNullValue(options: Map<*, *>?): Map<String, Any> {
        val result = LinkedHashMap<String, Any>()
        // Null keys and null values are both dropped, keys become strings via toString, and
        // insertion order is kept. For example, {a=1, b=null} gives {a=1}.
        options?.forEach { (k, v) -> if (k != null && v != null) result[k.toString()] = v }
        return result
    }
}
