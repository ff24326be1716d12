// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine (not served by any
// registry): the engine and its Dart VM are not rebuilt here; this one holds the messenger
// (getDartExecutor()) and the v2 plugins, which it attaches to itself and to the host activity.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;

public class FlutterEngine {
    private final DartExecutor dartExecutor;
    private final FlutterEngineConnectionRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext();
        dartExecutor = new DartExecutor();
        pluginRegistry = new FlutterEngineConnectionRegistry(appContext != null ? appContext : context, this);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return pluginRegistry;
    }

    /** Detaches and removes every plugin. */
    public void destroy() {
        pluginRegistry.destroy();
    }
}
