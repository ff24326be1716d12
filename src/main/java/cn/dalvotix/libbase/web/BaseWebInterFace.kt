/*
 * Interface whose default methods set up an smtt WebView and route its engine callbacks to the
 * abstract hooks that each implementing screen supplies: title, progress, page finish,
 * finish-button visibility and file choosing. Callers run initWebSetting and initWebViewClient
 * before loading a page. Afterwards, onWebPause and onResumeCallJS tell both the engine and the
 * page's script about host lifecycle changes, onWebBackPressed walks page history, and
 * onWebDestory tears the view down. Page-level errors stop loading, http(s) links stay inside the
 * same WebView, and any other scheme is handed to the host Activity.
 */
package cn.dalvotix.libbase.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import androidx.annotation.Keep
import cn.dalvotix.libbase.network.UserAgentUtil
import cn.dalvotix.libbase.util.AppBuildConfig
import cn.dalvotix.libbase.util.FileUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.zenviro.android.sutils.extensions.getCtx
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

interface BaseWebInterFace {

    fun afterView()

    fun updateWebTitle(title: String)

    fun onPageFinish()

    fun finishButtonVisible(show: Boolean)

    fun getWebActivity(): Context

    fun reload()

    fun getWebPageAddress(): String

    fun onProgressChanged(progress: Int)

    /**
     * onShowFileChooser needs this to be set, or it throws NullPointerException; openFileChooser
     * does nothing while it is null.
     */
    var mFileChooserModule: FileChooserModule?

    fun onResumeCallJS(mWebView: WebView) {
        // Loading a javascript: URL runs window.onWindowResume() inside the current page, so the
        // page's own script can react to the host resuming.
        mWebView.loadUrl("javascript:window.onWindowResume()")
    }

    fun onPauseCallJS(mWebView: WebView) {
        mWebView.loadUrl("javascript:window.onWindowPause()")
    }

    @SuppressLint("JavascriptInterface")
    fun initWebSetting(mWebView: WebView) {
        // Run this before the first load, because the user agent and storage settings apply to the
        // requests that follow.
        val settings = mWebView.settings
        settings.saveFormData = false
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.setGeolocationEnabled(true)
        settings.textZoom = 100//固定文字缩放比例为100%
        settings.domStorageEnabled = true
        settings.setAppCachePath(FileUtil.cacheFile.path)
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        // Appends the generated string to the engine's default user agent instead of replacing it;
        // calling this twice appends it twice.
        settings.userAgentString = settings.userAgentString + UserAgentUtil.generateUserAgent()
    }

    fun initWebViewClient(mWebView: WebView) {
        // The WebView's context must be an Activity, or this cast throws; the Activity is used
        // below to open non-http schemes.
        val ctx = mWebView.getCtx() as Activity
        mWebView.webChromeClient = object : WebChromeClient(), YHWebView.FileChooser {

            override fun onProgressChanged(webView: WebView, progress: Int) {
                super.onProgressChanged(webView, progress)
                // The single-Int overload resolves to the interface's own onProgressChanged hook,
                // not to this override.
                onProgressChanged(progress)

            }

            @TargetApi(21)
            @Keep
            override fun onShowFileChooser(webView: WebView?,
                                           filePathCallback: ValueCallback<Array<Uri>>?,
                                           fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                return mFileChooserModule?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: throw NullPointerException()
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                updateWebTitle(title)
            }

            override fun openFileChooser(valueCallback: ValueCallback<*>?, acceptType: String?) {
                mFileChooserModule?.openFileChooser(valueCallback, acceptType)
            }

            //允许H5获取定位
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissionsCallback) {
                // Grants geolocation to the requesting origin with retain set to true, so the
                // engine keeps the grant and the user is never prompted.
                callback.invoke(origin, true, true)
            }

        }
        mWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest,
                                             errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only an error on the page's main URL stops loading, so a failing image or script
                // leaves the page running; request.url needs API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.url != null) {
                    if (request.url.toString() == mWebView.url) {
                        view.stopLoading()
                    }
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String,
                                         failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Same rule for the legacy error callback: loading stops only when the failing URL
                // is the current page URL.
                if (failingUrl != null && failingUrl == mWebView.url) {
                    view.stopLoading()
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            }


            override fun onPageFinished(view: WebView, url: String) {
                // Only the finish event reaches the host; onPageStarted is deliberately empty.
                onPageFinish()
            }


            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                if (url.startsWith("wvjbscheme://")) { //交给WebView自行处理
                    return false
                }
                // http(s) URLs load in this same WebView; any other URL, e.g. "tel:123", goes to
                // UiUtil.startSchema. Returning true in both cases stops the WebView from
                // navigating on its own.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url)
                } else {
                    UiUtil.startSchema(ctx, url)
                }
                return true
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The bitwise test is non-zero only if the manifest debuggable flag is set, so
            // debugging turns on for a debug build config or a debuggable app; the switch is
            // static and covers every WebView in the process.
            if (AppBuildConfig.isDebug() || 0 != getWebActivity().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
    }


    fun onWebBackPressed(mWebView: WebView): Boolean {
        // Returns true when history absorbed the back press, so the host skips its default
        // handling; on the first page it returns false and the host can close.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
            finishButtonVisible(true)
            return true
        }
        return false
    }

    fun onWebPause(mWebView: WebView) {
        // The engine is paused first, and then the page is told through window.onWindowPause().
        mWebView.onPause()
        onPauseCallJS(mWebView)
    }

    fun onWebDestory(mWebView: WebView) {
        // Child views are removed before destroy; the WebView must not be used after this call.
        mWebView.removeAllViews()
        mWebView.destroy()
    }

}
