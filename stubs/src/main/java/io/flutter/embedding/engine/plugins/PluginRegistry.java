// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.PluginRegistry (not served
// by any registry): the v2 plugins of one engine (what a generated plugin registrant adds to).
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {

    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);
}
