/*
 * Wraps a WebView that loads a remote print page and lets its owner ask that page to print a
 * report. init inflates the layout, and initSettings configures the view, starts loading the page
 * and installs clients that track whether the main frame loaded without error. PrintReportForPDA
 * calls the page's PrintReportForPDA script function with JSON parameters when the last load
 * succeeded. Otherwise it reloads the page and shows loading through HandlePrintLoadingInterface,
 * which onPageFinished later dismisses. Detaching from the window destroys the WebView.
 */
package cn.dalvotix.libbase.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.dalvotix.libbase.R;
import cn.dalvotix.libbase.network.HttpRestService;
import cn.dalvotix.libbase.util.YHLog;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

/**
 * 打印WebView
 *
 */

public class PrintWebView extends LinearLayout {
    private WebView mWebview;
    private WebSettings mWebSettings;
    private Context mContext;
    //打印PC服务端地址
    private static final String PRINT_PC_URL = "https://print-service.example/printservice/dist/";
    private HandlePrintLoadingInterface mHandlePrintLoadingInterface;
    /**
     * Sent as the ids field of every print request; Gson writes the array as a JSON array of
     * strings.
     */
    private String[] PrintIds = {"141545075485237248"};
    /**
     * hasLoadSuccess is only updated when a page finishes, so it keeps the previous result while a
     * reload is still running; hasLoadError is cleared at each page start and set by main-frame
     * errors.
     */
    private boolean hasLoadSuccess = false;
    private boolean hasLoadError = false;


    /**
     * Every constructor ends in init, so the layout and WebView exist whichever inflation path is
     * used.
     */
    public PrintWebView(Context context) {
        super(context);
        init(context);
    }


    public PrintWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrintWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PrintWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);

    }


    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches view_print directly into this LinearLayout, which
        // is why the WebView can be found under the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_print, this);
        mWebview = view.findViewById(R.id.printWebView);
        initSettings();
    }

    private void initSettings() {
        mWebSettings = mWebview.getSettings();
        mWebSettings.setSaveFormData(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebview.loadUrl(PRINT_PC_URL);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 以下代码仅供测试用
            if (0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                YHLog.i("标题在这里");

            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress < 100) {
                    String progress = newProgress + "%";
                    YHLog.i(progress);
                } else if (newProgress == 100) {
                    String progress = newProgress + "%";
                    YHLog.i(progress);
                }
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                YHLog.i("开始加载了");
                // A new load clears the error flag so that a failure from an earlier page does not
                // carry over.
                hasLoadError = false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                YHLog.i("结束加载了");
                // Loading is dismissed whether or not the load failed; the outcome is recorded
                // only in hasLoadSuccess.
                if (mHandlePrintLoadingInterface != null) {
                    mHandlePrintLoadingInterface.dismissLoading();
                }
                hasLoadSuccess = !hasLoadError;
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only main-frame failures mark the page as failed; errors in subresources such as
                // images or scripts are ignored, and a null request is treated the same way.
                if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                    hasLoadError = true;
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the page history; only when there is none left
        // does it fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();   //后退
            return true;    //已处理 故 没有再往外抛的必要
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Frees the WebView's resources when this view leaves its window.
        if (mWebview != null) {
            mWebview.removeAllViews();
            mWebview.destroy();
        }
        super.onDetachedFromWindow();
    }


    public void PrintReportForPDA() {
        if (hasLoadSuccess) {
            if (mWebview == null) {
                return;
            }
            // Posting to the WebView's queue runs the script call on the UI thread, where WebView
            // methods are called.
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebview != null) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("ids", PrintIds);
                        hashMap.put("reporttype", "lpn");
                        hashMap.put("token", HttpRestService.getAccessToken());
                        Gson gson = new Gson();
                        String params = gson.toJson(hashMap);
                        // The JSON goes inside single quotes as a JavaScript string argument, for
                        // example
                        // PrintReportForPDA('{"ids":[...],"reporttype":"lpn","token":...}'), with
                        // key order following the HashMap.
                        String call = "javascript:PrintReportForPDA('" + params + "')";
                        // the call carries the access token, so it is not logged
                        YHLog.i("call PrintReportForPDA");

                        // evaluateJavascript exists from KitKat and hands the script's result to
                        // the callback, which only logs it. Older versions run the javascript: URL
                        // through loadUrl, which returns no result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mWebview.evaluateJavascript(call, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    YHLog.e("value" + value);
                                }
                            });
                        } else {
                            mWebview.loadUrl(call);
                        }
                    }
                }
            });
        } else {
            // When no loading interface is set, this branch does nothing at all, not even a
            // reload.
            if (mHandlePrintLoadingInterface != null) {
                // This request is not kept, so the caller has to call PrintReportForPDA again once
                // loading is dismissed and the reload has set hasLoadSuccess.
                mWebview.loadUrl(PRINT_PC_URL);
                mHandlePrintLoadingInterface.showLoading();
            }
        }


    }

    /**
     * Must be set before PrintReportForPDA for a failed page to be reloaded; it is also told to
     * dismiss loading whenever a page finishes.
     */
    public void setLoadingInterface(HandlePrintLoadingInterface handlePrintLoadingInterface) {
        this.mHandlePrintLoadingInterface = handlePrintLoadingInterface;
    }


    /**
     * Implemented by the owner of this view to show a loading indicator during a reload and hide
     * it when a page finishes.
     */
    interface HandlePrintLoadingInterface {
        void dismissLoading();

        void showLoading();

    }
}
