/*
 * Collects static HTTP helpers: reflection to find a subscriber's type argument and the
 * Application context, sorted parameter joining, MD5 hex hashing, upload detection by media type,
 * reading request bodies as text, and error code lookup. getContext feeds isNetWorkActive and
 * getDiskCacheDir, and both fall back when it returns null.
 */
package cn.zenviro.android.corehttp.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import cn.zenviro.android.corehttp.config.ErrorCode
import cn.zenviro.android.corehttp.upload.CoreMediaType
import java.io.File
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import okhttp3.Request
import okio.Buffer

internal object CoreHttpUtil {

    /**
     * 通过反射获得泛型参数的实际类型
     */
    fun <T> getClassType(any: CoreHttpSubscriber<in T>): Type? {
        // Reads the type argument from the first interface the runtime class declares directly; a
        // class that gets the subscriber only through a superclass declares none and falls through
        // to the superclass branch.
        val types = any.javaClass.genericInterfaces
        if (types.isNotEmpty()) {
            // Throws ClassCastException if that first interface is not parameterized.
            val type = types[0] as ParameterizedType
            return type.actualTypeArguments[0]
                ?: throw ClassCastException("subscriber interface cast type failed")
        }
        val type = any.javaClass.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[0]
            ?: throw ClassCastException("subscriber interface cast type failed")
    }

    /**
     * 拼接参数, 需要按 参数名排序,按整个字符串拼接
     * @param map
     */
    fun sortParams(map: Map<String, String>): StringBuilder {

        // Keys are ordered by String.compareTo, and each key and value are joined with no
        // separator, so {b=2, a=1} gives "a1b2".
        val sortedParams = map.toSortedMap { key1, key2 -> key1.compareTo(key2) }

        val builder = StringBuilder()
        for((key,value) in sortedParams){
            builder.append(key).append(value)
        }
        return builder
    }

    @SuppressLint("PrivateApi")
    internal fun getContext(): Context? {
        try {
            // 通过ActivityThread的静态方法currentActivityThread反射获取Application
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            // Calling invoke on a static method ignores its receiver; any reflection failure lands
            // in the catch blocks and yields null.
            val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass)
            val getApplication = activityThread.javaClass.getMethod("getApplication")
            return getApplication.invoke(activityThread) as Context
        } catch (e: Exception) {
        } catch (e: Throwable) {
        }

        return null
    }

    /**
     * 检测 网络
     */
    fun isNetWorkActive(): Boolean{
        try {
            // Gives false when there is no context, no ConnectivityManager or no active network,
            // or when an exception is thrown.
            val cm = getContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val netInfo = cm?.activeNetworkInfo

            return (netInfo != null && netInfo.isConnected
                    && netInfo.state == NetworkInfo.State.CONNECTED)
        } catch (e: Exception) {

        }

        return false
    }

    fun getDiskCacheDir(uniqueName: String): File {
        val cachePath: String
        val context = getContext()
        if (context != null) {
            // Uses the app's external cache when external storage is mounted or not removable, and
            // the internal cache otherwise.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED || !Environment.isExternalStorageRemovable()) {
                cachePath = context.externalCacheDir!!.path
            } else {
                cachePath = context.cacheDir.path
            }

            return File(cachePath + File.separator + uniqueName)
        }
        // Without a context this fixed path is returned, and uniqueName is not appended.
        return File("/mnt/sdcard")
    }

    fun MD5(text: String): String {
        val md5: MessageDigest
        try {
            md5 = MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }

        // Kotlin's toByteArray encodes as UTF-8, and the result is 32 lowercase hex characters.
        val byteArray = text.toByteArray()
        val md5Bytes = md5.digest(byteArray)
        val hexValue = StringBuffer()
        var i = 0
        val size = md5Bytes.size
        while (i < size) {
            // The mask turns the signed byte into 0..255, so byte -1 becomes 255 and prints "ff".
            val value = md5Bytes[i].toInt() and 0xff
            if (value < 16) {
                //如果是十六进制的0F，默认只显示F，此时要补上0
                hexValue.append("0")
            }
            hexValue.append(Integer.toHexString(value))
            i++
        }
        return hexValue.toString()

    }

    /**
     * 判断是否是上传使用的Request
     * @param mediaType
     */

    fun isUploadRequest(mediaType: String?): Boolean {
        // Matches the whole string or the type without parameters such as a boundary.
        val baseType = mediaType?.substringBefore(';')?.trim()
        return CoreMediaType.list.firstOrNull{  (it.value == mediaType || it.value == baseType)} != null
    }

    @Throws(IOException::class)
    fun getJsonFromRequestBody(request: Request): String {
        var result: String = ""
        // Upload bodies such as files or multipart forms are skipped and give an empty string, as
        // does a request with no body.
        if (request.body != null && !isUploadRequest(request.body?.contentType()?.toString())) {
            val buffer = Buffer()
            val body = request.body
            if (body != null) {
                body.writeTo(buffer)
            }
            val mediaType = body?.contentType()
            // The content type's charset parameter is used if present, and the platform default if
            // not; UTF-8 is used only when there is no content type.
            val charset = mediaType?.charset(Charset.defaultCharset()) ?: Charset.forName("UTF-8")
            result = buffer.readString(charset)
        }
        return result
    }

    fun isErrorCode(code:Int?):Boolean{
        // A null code never matches, so the result is false.
        ErrorCode.errorCodes.forEach {
            if (code != null && it == code){
                return true
            }
        }
        return false
    }

}
