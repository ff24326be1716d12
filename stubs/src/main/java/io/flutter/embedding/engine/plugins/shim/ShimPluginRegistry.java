// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry
// (not served by any registry): runs v1 plugins (registerWith(Registrar)) on a v2 FlutterEngine,
// as the Flutter tool's generated registrant does. One aggregate plugin is added to the engine;
// every registrar given out answers with that aggregate's engine messenger, application context
// and attached activity; its view-destroy listeners run when the engine detaches it.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShimPluginRegistry implements PluginRegistry {
    private final Map<String, Object> pluginMap = new HashMap<>();
    private final ShimRegistrarAggregate shimRegistrarAggregate = new ShimRegistrarAggregate();

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(shimRegistrarAggregate);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (pluginMap.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        // Values are only ever stored as null, so valuePublishedByPlugin here always gives null;
        // in the engine, a registrar's publish stores the plugin's value.
        pluginMap.put(pluginKey, null);
        return new ShimRegistrar();
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return pluginMap.containsKey(pluginKey);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) pluginMap.get(pluginKey);
    }

    /**
     * These registrars take no activity-result or permissions-result listeners, unlike the
     * engine's, which hand them to the activity binding.
     */
    private final class ShimRegistrar implements Registrar {
        @Override
        public Activity activity() {
            ActivityPluginBinding binding = shimRegistrarAggregate.activityPluginBinding;
            return binding != null ? binding.getActivity() : null;
        }

        @Override
        public Context context() {
            FlutterPlugin.FlutterPluginBinding binding = shimRegistrarAggregate.flutterPluginBinding;
            return binding != null ? binding.getApplicationContext() : null;
        }

        @Override
        public BinaryMessenger messenger() {
            FlutterPlugin.FlutterPluginBinding binding = shimRegistrarAggregate.flutterPluginBinding;
            return binding != null ? binding.getBinaryMessenger() : null;
        }

        @Override
        public Registrar addViewDestroyListener(ViewDestroyListener listener) {
            shimRegistrarAggregate.viewDestroyListeners.add(listener);
            return this;
        }
    }

    private static final class ShimRegistrarAggregate implements FlutterPlugin, ActivityAware {
        private FlutterPluginBinding flutterPluginBinding;
        private ActivityPluginBinding activityPluginBinding;
        private final List<ViewDestroyListener> viewDestroyListeners = new ArrayList<>();

        @Override
        public void onAttachedToEngine(FlutterPluginBinding binding) {
            flutterPluginBinding = binding;
        }

        @Override
        public void onDetachedFromEngine(FlutterPluginBinding binding) {
            for (ViewDestroyListener listener : viewDestroyListeners) {
                listener.onViewDestroy(null);
            }
            flutterPluginBinding = null;
        }

        @Override
        public void onAttachedToActivity(ActivityPluginBinding binding) {
            activityPluginBinding = binding;
        }

        @Override
        public void onDetachedFromActivityForConfigChanges() {
            activityPluginBinding = null;
        }

        @Override
        public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
            activityPluginBinding = binding;
        }

        @Override
        public void onDetachedFromActivity() {
            activityPluginBinding = null;
        }
    }
}
