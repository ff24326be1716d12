// Stand-in for the Flutter tool's generated io.flutter.plugins.GeneratedPluginRegistrant (the tool
// writes it from the Dart app's pubspec when it builds the host app; neither is in this repo). It
// registers the plugins whose Android side is in this repo, as the generated one does: v2 plugins
// (FlutterPlugin) are added to the engine, v1 plugins (registerWith(Registrar)) get a registrar
// named by their class from a ShimPluginRegistry; a plugin that fails is logged and the others
// still register. FlutterActivity.configureFlutterEngine finds it by reflection.
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        try {
            com.norletor.flutter_bluetooth.FlutterBluetoothPlugin.registerWith(
                    shimPluginRegistry.registrarFor("com.norletor.flutter_bluetooth.FlutterBluetoothPlugin"));
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_bluetooth, com.norletor.flutter_bluetooth.FlutterBluetoothPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.example.yh_flutter_faceverify.YHFlutterFaceVerifyPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin yh_flutter_faceverify, com.example.yh_flutter_faceverify.YHFlutterFaceVerifyPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.dalvotix.yh_id4s_tag_printer.YhId4sTagPrinterPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin yh_id4s_tag_printer, com.dalvotix.yh_id4s_tag_printer.YhId4sTagPrinterPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.example.yh_image_picker.YhImagePickerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin yh_image_picker, com.example.yh_image_picker.YhImagePickerPlugin", e);
        }
        try {
            com.dalvotix.yh_pda_scanner.YhPdaScannerPlugin.registerWith(
                    shimPluginRegistry.registrarFor("com.dalvotix.yh_pda_scanner.YhPdaScannerPlugin"));
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin yh_pda_scanner, com.dalvotix.yh_pda_scanner.YhPdaScannerPlugin", e);
        }
    }
}
