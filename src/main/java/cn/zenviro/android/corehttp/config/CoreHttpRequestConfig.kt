/*
 * Abstract per-request settings: common parameters, extra headers (empty by default), a user
 * agent, and getSign, which turns a parameter string into a pair.
 */
package cn.zenviro.android.corehttp.config

abstract class CoreHttpRequestConfig{

    abstract val commonParams: Map<String, String>
    open val customerHeaders:Map<String,String>
        get() = mutableMapOf()
    //sign params
    abstract fun getSign(params: String): Pair<String, String>
    abstract val userAgent: String

}
