/*
 * Open bridge base class whose release and unregister hooks do nothing.
 */
package cn.dalvotix.libbase.web

import com.tencent.smtt.sdk.WebView

open class BaseJsInterface(baseWebActivity: BaseWebActivity, mWebView: WebView) {

    fun release() {}

    fun onUnRegister() {}
}
