/*
 * Receives a request's outcome through onSuccess or onFailed, with optional onFinal and
 * onUnExpectCode hooks.
 */
package cn.zenviro.android.corehttp.util

interface CoreHttpSubscriber<T> {

    fun onSuccess(t: T?,modle: CoreHttpBaseModle?)

    fun onFailed(e: CoreHttpThrowable?)

    fun onFinal(){}

    fun onUnExpectCode(t:T?,modle: CoreHttpBaseModle?){}

}
