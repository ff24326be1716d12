/*
 * An error that carries a message, a numeric code and an optional response envelope.
 */
package cn.zenviro.android.corehttp.util

data class CoreHttpThrowable(val msg: String,
                             val code: Int,
                             val reponseBean: CoreHttpBaseModle? = null)
    : Throwable(msg)
