// Stand-in for the Flutter engine's v1 io.flutter.view.FlutterView (not served by any registry):
// nothing is drawn here, it is a plain empty view; as the real one it is the messenger of its
// FlutterNativeView and sends the app lifecycle ("flutter/lifecycle") and the navigation calls
// setInitialRoute / popRoute ("flutter/navigation") to the Dart side.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * This view extends FrameLayout, where the engine's FlutterView extends SurfaceView.
 */
public class FlutterView extends FrameLayout implements BinaryMessenger {

    public interface Provider {
        FlutterView getFlutterView();
    }

    private FlutterNativeView nativeView;
    private final MethodChannel navigationChannel;

    public FlutterView(Context context) {
        this(context, null);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        Activity activity = getActivity(getContext());
        if (activity == null) {
            throw new IllegalArgumentException("Bad context");
        }
        this.nativeView = nativeView != null ? nativeView : new FlutterNativeView(activity.getApplicationContext());
        this.nativeView.attachViewAndActivity(this, activity);
        navigationChannel = new MethodChannel(this, "flutter/navigation");
    }

    private static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public FlutterNativeView getFlutterNativeView() {
        return nativeView;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return nativeView.getPluginRegistry();
    }

    public void onStart() {
        sendLifecycle("AppLifecycleState.inactive");
    }

    public void onPause() {
        sendLifecycle("AppLifecycleState.inactive");
    }

    public void onPostResume() {
        sendLifecycle("AppLifecycleState.resumed");
    }

    public void onStop() {
        sendLifecycle("AppLifecycleState.paused");
    }

    private void sendLifecycle(String state) {
        if (isAttached()) {
            // The state string goes to the messenger as is, while the engine's view sends it
            // through a message channel that encodes it with a string codec.
            send("flutter/lifecycle", state, null);
        }
    }

    public void setInitialRoute(String route) {
        navigationChannel.invokeMethod("setInitialRoute", route);
    }

    public void popRoute() {
        navigationChannel.invokeMethod("popRoute", null);
    }

    boolean isAttached() {
        return nativeView != null && nativeView.isAttached();
    }

    /** Detaches this view and hands back its native view, which stays alive. */
    public FlutterNativeView detach() {
        if (!isAttached()) {
            return null;
        }
        FlutterNativeView view = nativeView;
        view.detachFromFlutterView();
        nativeView = null;
        return view;
    }

    public void destroy() {
        if (!isAttached()) {
            return;
        }
        nativeView.destroy();
        nativeView = null;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        if (!isAttached()) {
            android.util.Log.d("FlutterView", "FlutterView.send called on a detached view, channel=" + channel);
            return;
        }
        nativeView.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (nativeView != null) {
            nativeView.setMessageHandler(channel, handler);
        }
    }
}
