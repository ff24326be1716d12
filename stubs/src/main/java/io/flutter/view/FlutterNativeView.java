// Stand-in for the Flutter engine's v1 io.flutter.view.FlutterNativeView (not served by any
// registry): no Dart VM runs here; it holds the messenger (the native side of getDartExecutor(),
// whose getDartSide() plays the Dart app) and the v1 plugin registry of a FlutterView.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterNativeView implements BinaryMessenger {
    private static final String TAG = "FlutterNativeView";

    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterPluginRegistry pluginRegistry;
    private FlutterView flutterView;
    private boolean attached = true;

    public FlutterNativeView(Context context) {
        pluginRegistry = new FlutterPluginRegistry(this, context);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    public boolean isAttached() {
        return attached;
    }

    void attachViewAndActivity(FlutterView flutterView, Activity activity) {
        this.flutterView = flutterView;
        pluginRegistry.attach(flutterView, activity);
    }

    void detachFromFlutterView() {
        pluginRegistry.detach();
        flutterView = null;
    }

    public void destroy() {
        pluginRegistry.destroy();
        flutterView = null;
        attached = false;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        if (!attached) {
            Log.d(TAG, "FlutterView.send called on a detached view, channel=" + channel);
            return;
        }
        dartExecutor.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        dartExecutor.setMessageHandler(channel, handler);
    }
}
