/*
 * Builds request managers for GET, POST and upload calls. Each standard GET/POST builder passes
 * the method, the url, either a model or a parameter map, and the lifecycle owner. It also passes
 * the subclass's dynamicHeaders, dynamicBaseUrl and dynamicCommonParams results, fetched fresh on
 * each call. The non-standard and upload builders pass none of these dynamic values. The builders
 * only construct the manager objects and send nothing themselves.
 */
package cn.zenviro.android.corehttp.entrance

import androidx.lifecycle.LifecycleOwner
import cn.zenviro.android.corehttp.response.CoreHttpResponseManager
import cn.zenviro.android.corehttp.response.CoreUnStandardResponseManager
import cn.zenviro.android.corehttp.response.CoreUploadResponseManager
import cn.zenviro.android.corehttp.util.GsonUtils
import com.google.gson.JsonObject
import java.io.File

/**
 * 对外提供的请求数据的方法
 */
abstract class BaseHttpManager {

    /**
     * These are called again for every standard GET/POST builder call, so values a subclass
     * changes between calls take effect on the next request.
     */
    abstract fun dynamicBaseUrl(): String
    abstract fun dynamicHeaders(): MutableMap<String, String>
    abstract fun dynamicCommonParams(): MutableMap<String, String>

    fun getByMap(life: LifecycleOwner?, url: String, subParams: Map<String, Any>):
            CoreHttpResponseManager {
        return CoreHttpResponseManager(CoreHttpResponseManager.CoreHttpEnum.GET,
            url, null, subParams, life, dynamicHeaders(), dynamicBaseUrl(), dynamicCommonParams())
    }


    /**
     * 第二种写法
     */
    fun getByPairs(life: LifecycleOwner?, url: String,
                   vararg subParams: Pair<String, Any?>): CoreHttpResponseManager {
        // Pairs are copied in order, so a repeated key keeps its last value, and null values are
        // kept in the map.
        val map = mutableMapOf<String, Any?>()
        subParams.forEach {
            map.put(it.first, it.second)
        }
        return CoreHttpResponseManager(CoreHttpResponseManager.CoreHttpEnum.GET,
            url, null, map, life, dynamicHeaders(), dynamicBaseUrl(), dynamicCommonParams())
    }


    /**
     * 第三种写法
     */
    fun getByModle(life: LifecycleOwner?, url: String, modle: Any): CoreHttpResponseManager {
        // The cast throws ClassCastException when the model serializes to something other than a
        // JSON object, such as a list or a string.
        val json = GsonUtils.toJsonTree(modle) as JsonObject
        // Every value goes through asString, so numbers become strings, e.g. {"page":2} gives
        // "page" to "2", while nested objects throw.
        val map = json.entrySet().associate { it.key to it.value.asString }
        return getByMap(life, url, map)
    }


    /**
     * 第四种写法 没有任何参数
     */
    fun get(life: LifecycleOwner?, url: String): CoreHttpResponseManager {
        return CoreHttpResponseManager(CoreHttpResponseManager.CoreHttpEnum.GET,
            url, null, null, life, dynamicHeaders(), dynamicBaseUrl(), dynamicCommonParams())
    }


    /**
     * post请求第一种写法
     */
    fun postByModle(life: LifecycleOwner?, url: String, modle: Any): CoreHttpResponseManager {
        // The model goes in the body slot and the parameter map is null, the reverse of the map
        // and pair variants.
        return CoreHttpResponseManager(CoreHttpResponseManager.CoreHttpEnum.POST,
            url, modle, null, life, dynamicHeaders(), dynamicBaseUrl(), dynamicCommonParams())
    }

    /**
     * post请求第二种写法
     */
    fun postByMap(life: LifecycleOwner?, url: String, subParams: Map<String, Any>):
            CoreHttpResponseManager {
        return CoreHttpResponseManager(CoreHttpResponseManager.CoreHttpEnum.POST,
            url, null, subParams, life, dynamicHeaders(), dynamicBaseUrl(), dynamicCommonParams())
    }


    /**
     * post请求第三种写法
     */
    fun postByPairs(life: LifecycleOwner?, url: String,
                    vararg subParams: Pair<String, Any?>): CoreHttpResponseManager {
        val map = mutableMapOf<String, Any?>()
        subParams.forEach {
            map.put(it.first, it.second)
        }
        return CoreHttpResponseManager(CoreHttpResponseManager.CoreHttpEnum.POST,
            url, null, map, life, dynamicHeaders(), dynamicBaseUrl(), dynamicCommonParams())
    }


    /**
     * post请求非标准json返回的接口
     */
    fun postByNonStandard(life: LifecycleOwner?, url: String, map: Map<String, Any>? = mutableMapOf<String, Any>()):
            CoreUnStandardResponseManager {
        // The default is an empty map, but callers may still pass null explicitly.
        return CoreUnStandardResponseManager(CoreHttpResponseManager.CoreHttpEnum.POST,
            url, map, life)
    }

    /**
     * get请求非标准json返回的接口
     */
    fun getByUnStandard(life: LifecycleOwner?, url: String, map: Map<String, Any>? = mutableMapOf<String, Any>()):
            CoreUnStandardResponseManager {
        return CoreUnStandardResponseManager(CoreHttpResponseManager.CoreHttpEnum.GET,
            url, map, life)
    }

    /**
     * 上传文件
     */
    protected fun upload(life: LifecycleOwner?,
                         url: String,
                         file: File?,
                         files: List<File>?,
                         subParams: Map<String, Any>? = null): CoreUploadResponseManager {

        // At least one of file or files is required; both null throws NullPointerException.
        if (file == null && files == null) {
            throw NullPointerException("file empty exception. need at least one file")
        }

        // A non-empty files list wins and file is ignored; otherwise the single file is wrapped,
        // e.g. file=a and files=[] gives [a]. An empty list with a null file throws at !!.
        val newFiles = if (files.isNullOrEmpty()) mutableListOf(file!!) else files

        // subParams is copied into a new mutable map, and null becomes an empty map.
        return CoreUploadResponseManager(
            life,
            url,
            newFiles,
            subParams?.toMutableMap() ?: mutableMapOf()
        )
    }
}
