// Stand-in for the Flutter engine's v1 io.flutter.app.FlutterPluginRegistry (not served by any
// registry): hands out one Registrar per plugin key, giving the plugin its messenger (the
// FlutterNativeView), the application context and the activity the view is attached to; its
// view-destroy listeners run when the native view is destroyed.
package io.flutter.app;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterPluginRegistry implements PluginRegistry {
    private final FlutterNativeView nativeView;
    private final Context appContext;
    private final Map<String, Object> pluginMap = new LinkedHashMap<>(0);
    private final List<ViewDestroyListener> viewDestroyListeners = new ArrayList<>();
    private Activity activity;
    private FlutterView flutterView;

    public FlutterPluginRegistry(FlutterNativeView nativeView, Context context) {
        this.nativeView = nativeView;
        this.appContext = context;
    }

    @Override
    public boolean hasPlugin(String key) {
        return pluginMap.containsKey(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) pluginMap.get(pluginKey);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (pluginMap.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        pluginMap.put(pluginKey, null);
        return new FlutterRegistrar();
    }

    public void attach(FlutterView flutterView, Activity activity) {
        this.flutterView = flutterView;
        this.activity = activity;
    }

    public void detach() {
        flutterView = null;
        activity = null;
    }

    /**
     * Unlike the engine's registry, where view-destroy listeners run from a separate onViewDestroy
     * call, destroy here runs them itself with the native view and then detaches.
     */
    public void destroy() {
        for (ViewDestroyListener listener : viewDestroyListeners) {
            listener.onViewDestroy(nativeView);
        }
        detach();
    }

    private class FlutterRegistrar implements Registrar {
        @Override
        public Activity activity() {
            return activity;
        }

        @Override
        public Context context() {
            return appContext;
        }

        @Override
        public BinaryMessenger messenger() {
            return nativeView;
        }

        @Override
        public Registrar addViewDestroyListener(ViewDestroyListener listener) {
            viewDestroyListeners.add(listener);
            return this;
        }
    }
}
