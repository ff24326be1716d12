/*
 * Runs a script-to-Java bridge on an X5 WebView. init registers one script-visible object whose
 * call method passes each request to callNative, which splits the namespaced name, reads the JSON
 * arguments, finds the annotated method by reflection and invokes it. Methods that take a
 * CompletionHandler answer later through JsCompletionHandler, which posts script back to the main
 * thread. setWebChromeClient only stores the app's client; the inner client installed in init is
 * what the WebView calls, and it forwards progress, title and file-chooser events to the stored
 * client.
 */
package cn.dalvotix.libbase.web;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import cn.dalvotix.libbase.util.YHLog;

/**
 * X5 WebView with a JS bridge in the DSBridge protocol: the page calls
 * window._dsbridge.call("namespace.method", "{\"data\":arg,\"_dscbstub\":callbackName}"). The method
 * is looked up on the object added under that namespace with addJavascriptObject and must carry
 * {@link JavascriptInterface}. Parameters of type {@link CompletionHandler} receive a handler that
 * answers through the page's callback; every other parameter receives the call's argument. A call
 * without a handler returns {"code":0,"data":result} at once.
 * <p>
 * A WebChromeClient that implements {@link FileChooser} also gets the X5 three-argument
 * openFileChooser through {@link FileChooser#openFileChooser(ValueCallback, String)}.
 */
public class YHWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";

    /**
     * Keyed by namespace, with "" for names that have no dot. A second object added under the same
     * namespace replaces the first.
     */
    private final Map<String, Object> mJavaScriptNamespaceInterfaces = new HashMap<>();
    /**
     * Bound to the main looper, so script sent from a completion handler is evaluated on the main
     * thread whichever thread completes it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until setWebChromeClient is called; the inner client then falls back to the base
     * WebChromeClient behaviour.
     */
    private WebChromeClient mWebChromeClient;

    public YHWebView(Context context) {
        super(context);
        // Every constructor ends in init, so the bridge and the inner chrome client exist however
        // the view is built.
        init();
    }

    public YHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YHWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The bridge's only script-visible method is call, which returns callNative's JSON string
        // synchronously to the page.
        super.addJavascriptInterface(new Object() {
            // @Keep stops code shrinking from removing or renaming call, which is reached only
            // from script.
            @Keep
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return callNative(methodName, argStr);
            }
        }, BRIDGE_NAME);
        // The super call is needed because this class's setWebChromeClient override only stores
        // the app's client.
        super.setWebChromeClient(mInnerWebChromeClient);
    }

    /**
     * @param object    the methods the page may call
     * @param namespace null or "" for calls without a namespace
     */
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored as "", which is the key callNative uses for a name without a
        // dot.
        if (namespace == null) {
            namespace = "";
        }
        // A null object is ignored, so passing null cannot remove a namespace.
        if (object != null) {
            mJavaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Only stored: the WebView keeps the inner client, which forwards to this one.
        mWebChromeClient = client;
    }

    private String callNative(String fullName, String argStr) {
        // code stays -1 unless the method was invoked without throwing, and every early return
        // hands that error object back to the page.
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            // "a.b.method" is method "method" in namespace "a.b".
            String name = fullName == null ? "" : fullName.trim();
            // For "a.b.method" dot is 3, which gives namespace "a.b". For "method" dot is -1,
            // which gives namespace "" and, through substring(0), the whole name.
            int dot = name.lastIndexOf('.');
            String namespace = dot >= 0 ? name.substring(0, dot) : "";
            String methodName = name.substring(dot + 1);
            Object jsb = mJavaScriptNamespaceInterfaces.get(namespace);
            if (jsb == null) {
                YHLog.e("JS bridge: no object for namespace '" + namespace + "'");
                return ret.toString();
            }
            // JSONObject.NULL rather than null when there is no data key or no argument string.
            // That value goes to every non-handler parameter.
            Object arg = JSONObject.NULL;
            String callback = null;
            // A null or empty string means no data and no callback. Anything else must parse as a
            // JSON object, or the JSONException branch logs it and the page gets code -1.
            if (argStr != null && !argStr.isEmpty()) {
                JSONObject args = new JSONObject(argStr);
                // _dscbstub names the page function that a CompletionHandler answers through.
                // Without it callback stays null and the handler sends nothing.
                if (args.has("_dscbstub")) {
                    callback = args.getString("_dscbstub");
                }
                if (args.has("data")) {
                    arg = args.get("data");
                }
            }
            // Only public methods that carry the annotation are searched, and the first match by
            // name from getMethods is used whatever its parameter list.
            Method method = findMethod(jsb.getClass(), methodName);
            if (method == null) {
                YHLog.e("JS bridge: no @JavascriptInterface method " + name);
                return ret.toString();
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] params = new Object[types.length];
            boolean async = false;
            // Each parameter is filled by its type. Every CompletionHandler slot gets its own
            // handler bound to the same callback, and every other slot gets the same data value,
            // so a method (String, CompletionHandler) receives the data and a handler. A data
            // value that does not fit the parameter type makes invoke throw, which the generic
            // catch logs, leaving code -1.
            for (int i = 0; i < types.length; i++) {
                if (CompletionHandler.class.isAssignableFrom(types[i])) {
                    params[i] = new JsCompletionHandler(callback);
                    async = true;
                } else {
                    params[i] = arg;
                }
            }
            // Lets invoke reach a public method declared in a non-public class, such as an
            // anonymous object.
            method.setAccessible(true);
            Object result = method.invoke(jsb, params);
            ret.put("code", 0);
            // With a handler the return value is dropped: the page gets only code 0 now and the
            // data later through its callback.
            if (!async) {
                ret.put("data", result);
            }
        } catch (JSONException e) {
            YHLog.e("JS bridge: bad arguments " + argStr, e);
        } catch (Exception e) {
            YHLog.e("JS bridge: call " + fullName + " failed", e);
        }
        return ret.toString();
    }

    private Method findMethod(Class<?> cls, String name) {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && method.getAnnotation(JavascriptInterface.class) != null) {
                return method;
            }
        }
        return null;
    }

    private void evaluateOnMainThread(final String script) {
        // evaluateJavascript runs on the main thread, and posts run in the order they were queued.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // No result callback, because the value of the script is not needed.
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Answers one asynchronous call through the page's callback function, which is deleted after
     * the final answer.
     */
    private class JsCompletionHandler implements CompletionHandler<Object> {
        /**
         * The page function name from _dscbstub, or null when the call carried none.
         */
        private final String mCallback;

        JsCompletionHandler(String callback) {
            mCallback = callback;
        }

        @Override
        public void complete() {
            // Sends null data and deletes the page callback.
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            // Progress answers leave window[callback] in place so that further answers can follow.
            send(value, false);
        }

        @Override
        public void complete(Object value) {
            send(value, true);
        }

        private void send(Object value, boolean complete) {
            if (mCallback == null) {
                return;
            }
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                // org.json drops a key put with a null value, so complete() gives the page
                // undefined. Wrapping the value in an object and reading .data lets JSONObject
                // quote and escape it.
                ret.put("data", value);
                // For callback "cb" and value 5, the final script is
                // cb({"code":0,"data":5}.data);delete window.cb, so the page receives 5 and then
                // loses cb.
                String script = mCallback + "(" + ret + ".data);";
                if (complete) {
                    script += "delete window." + mCallback;
                }
                evaluateOnMainThread(script);
            } catch (JSONException e) {
                YHLog.e("JS bridge: bad result", e);
            }
        }
    }

    /**
     * Passes the chrome events the app's client handles on to it.
     */
    private final WebChromeClient mInnerWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onProgressChanged(webView, progress);
            } else {
                super.onProgressChanged(webView, progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onReceivedTitle(webView, title);
            } else {
                super.onReceivedTitle(webView, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (mWebChromeClient != null) {
                // The app client's return value tells the WebView whether that client will call
                // filePathCallback.
                return mWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // A FileChooser client gets the two-argument form, without capture. Other clients get
            // the X5 three-argument call unchanged, and with no client the base implementation
            // runs.
            if (mWebChromeClient instanceof FileChooser) {
                ((FileChooser) mWebChromeClient).openFileChooser(valueCallback, acceptType);
            } else if (mWebChromeClient != null) {
                mWebChromeClient.openFileChooser(valueCallback, acceptType, capture);
            } else {
                super.openFileChooser(valueCallback, acceptType, capture);
            }
        }
    };

    /**
     * Implemented by a WebChromeClient that picks files for the page's file inputs.
     */
    public interface FileChooser {
        void openFileChooser(ValueCallback<?> valueCallback, String acceptType);
    }
}
