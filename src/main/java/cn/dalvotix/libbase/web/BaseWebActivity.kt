/*
 * Shows a web page inside an activity. onCreate sets the layout, reads the page address and wires
 * the title bar, progress bar, swipe refresh and a script bridge; afterView then sets up the web
 * view and loads the address. Page scripts can use the bridge to read user credentials, read the
 * common request parameters, toggle pull-to-refresh and reload. The mPullToRefreshEnabled flag is
 * written by the bridge and read by the swipe layout's scroll callback. Lifecycle and result
 * callbacks are forwarded to the web view, the bridge and the file chooser module.
 */
package cn.dalvotix.libbase.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.base.BaseNoLayoutActivity
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.network.RequestCommonParams
import cn.dalvotix.libbase.util.JsonUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.view.BrowserTitleView
import android.webkit.JavascriptInterface
import kotlinx.android.synthetic.main.activity_base_web.*
import org.json.JSONObject

abstract class BaseWebActivity : BaseNoLayoutActivity(), BaseNullView, BaseWebInterFace {

    lateinit var mWebView: YHWebView
    lateinit var mProgressBar: ContentLoadingProgressBar
    protected lateinit var mTitleBar: BrowserTitleView
    /**
     * Registered with the web view in initView, then released and cleared in onDestroy.
     */
    private var mDsBridge: BaseJsInterface? = null
    lateinit var mUrl: String

    private var mSkip = ""
    private val DEFAULT_SKIP = "1"

    /**
     * When false, the scroll-up callback below reports the child as scrollable, so a pull never
     * starts a refresh.
     */
    protected var mPullToRefreshEnabled = true

    internal var mCloseClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            finish()
        }
    }

    override var mFileChooserModule: FileChooserModule? = null

    /**
     * Clears the swipe spinner once the reload that a pull started has finished.
     */
    override fun onPageFinish() {
        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun finishButtonVisible(show: Boolean) {
    }

    override fun getWebActivity(): Context {
        return this
    }


    override fun updateWebTitle(title: String) {
        mTitleBar.setTitle(title)
    }


    override fun onProgressChanged(progress: Int) {
        mProgressBar.progress = progress
        // At 100 the bar hides; any other value, such as 40, shows it again if it is hidden.
        if (progress == 100) {
            mProgressBar.hide()
        } else {
            if (mProgressBar.visibility != View.VISIBLE) {
                mProgressBar.show()
            }
        }

    }

    override fun reload() {
        mWebView.reload()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web)
        init()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
        onResumeCallJS(mWebView)

        if (!TextUtils.isEmpty(mSkip) && mSkip == DEFAULT_SKIP) {
            finish()
        }
    }

    private fun init() {
        // mUrl must be set first, because initView checks it and afterView loads it.
        mUrl = getWebPageAddress()
        // afterView runs only when initView accepted the address.
        if (initView()) {
            afterView()
        }
    }

    private fun initView(): Boolean {

        mWebView = findViewById<View>(R.id.webview) as YHWebView
        mProgressBar = findViewById<View>(R.id.loadingProgress) as ContentLoadingProgressBar
        mTitleBar = findViewById<View>(R.id.titleView) as BrowserTitleView
        mTitleBar.setOnBackBtnClickListener { finish() }
        mTitleBar.setOnRefreshBtnClickListener { mWebView.reload() }


        // getUserInfo and reload use runOnUiThread before they touch the web view or run the
        // reload.
        mDsBridge = object : BaseJsInterface(this, mWebView) {
            @JavascriptInterface
            fun getUserInfo(msg: Any, handler: CompletionHandler<JSONObject>) {
                runOnUiThread {
                    val userInfo = JSONObject()
                    // Credentials go in only when the current page matches the starting address by
                    // origin; otherwise the handler gets an empty object.
                    if (isSameOrigin(mWebView.url, mUrl)) {
                        userInfo.put("uid", WmsPreference.instance().userId)
                        userInfo.put("access_token", WmsPreference.instance().accessToken)
                    }
                    handler.complete(userInfo)
                }
            }

            @JavascriptInterface
            fun getApiInfo(handler: CompletionHandler<JSONObject>) {
                // The common parameters are turned into a JSON string, then parsed back into a
                // JSONObject for the handler.
                val paramsMap = RequestCommonParams.getCommonParameters()
                val jsonStr = JsonUtil.toJson(paramsMap)
                handler.complete(JSONObject(jsonStr))
            }

            @JavascriptInterface
            fun disablePullToRefresh(msg: Any) {
                mPullToRefreshEnabled = false
            }

            @JavascriptInterface
            fun enablePullToRefresh(msg: Any) {
                mPullToRefreshEnabled = true
            }

            @JavascriptInterface
            fun reload(msg: Any) {
                runOnUiThread { reload() }
            }
        }

        // The bridge is registered before afterView loads any page.
        mWebView.addJavascriptObject(mDsBridge, null)

        mSwipeRefreshLayout.setOnRefreshListener { onRefresh() }
        // Returning true blocks the pull. For example, scrollY 0 with refresh enabled returns
        // false, so a pull is allowed.
        mSwipeRefreshLayout.setOnChildScrollUpCallback { parent, child -> mWebView.getWebScrollY() > 0 || !mPullToRefreshEnabled }
        // The listeners and the bridge are already attached. Returning false skips afterView, so
        // nothing is loaded.
        if (TextUtils.isEmpty(mUrl)) {
            UiUtil.showToast(R.string.url_null)
            finish()
            return false
        }
        return true
    }

    fun onRefresh() {
        reload()
    }

    private fun isSameOrigin(pageUrl: String?, baseUrl: String): Boolean {
        // A null page URL, or one with no scheme or host, never matches. Scheme and host are
        // compared ignoring case, and the port must match exactly.
        if (pageUrl == null) return false
        val page = Uri.parse(pageUrl)
        val base = Uri.parse(baseUrl)
        return page.scheme != null && page.host != null &&
                page.scheme.equals(base.scheme, true) &&
                page.host.equals(base.host, true) && page.port == base.port
    }

    open fun hideTitleBar() {
        mTitleBar.visibility = View.GONE
    }

    override fun afterView() {
        // The module is created before the web view is set up and the page is loaded, so
        // onActivityResult can forward results to it.
        mFileChooserModule = getFileChooserModule()
        initWebSetting(mWebView)
        initWebViewClient(mWebView)
        mWebView.loadUrl(mUrl)
    }

    /**
     * Subclasses can override this to supply their own module.
     */
    open fun getFileChooserModule(): FileChooserModule {
        return FileChooserModule(this)
    }


    override fun onBackPressed() {
        // The activity's default back handling runs only when the web view did not consume the
        // press.
        if (!onWebBackPressed(mWebView)) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onWebDestory(mWebView)
        // The bridge is released after the web view has been torn down.
        if (mDsBridge != null) {
            mDsBridge!!.release()
            mDsBridge = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mFileChooserModule != null) {
            mFileChooserModule!!.onActivityResult(requestCode, resultCode, data)
        }
    }
}
