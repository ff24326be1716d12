// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.activity.ActivityAware
// (not served by any registry): a v2 plugin told when the engine's activity attaches and detaches.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
