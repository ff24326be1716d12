/*
 * Connects Flutter to the Bluetooth printer code: one method channel carries commands, and seven
 * event channels hand their sinks to static fields. registerWith creates the channels and builds
 * one plugin instance, then installs the stream handlers and the method handler. The constructor
 * creates an RNPrinterModule and an RNPrintHelper from the registrar's activity and hooks activity
 * lifecycle callbacks onto the Application. onMethodCall maps each method name to one call on
 * those two objects. Most cases reply success(null) right after that call, print and
 * isBluConnected pass the Result on to be answered later, and unknown names get notImplemented.
 */
package com.norletor.flutter_bluetooth;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.norletor.flutter_bluetooth.printer.RNPrintHelper;
import com.norletor.flutter_bluetooth.printer.RNPrinterModule;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterBluetoothPlugin implements MethodChannel.MethodCallHandler {
    private static String TAG = "FlutterBluetoothPlugin";

    /**
     * Each sink holds the EventSink from the most recent onListen on its channel and is null until
     * Dart subscribes; onCancel leaves it set, and being public static the fields are shared by
     * every instance and reachable from other classes.
     */
    public static EventChannel.EventSink esBtErr;
    public static EventChannel.EventSink esBtClose;
    public static EventChannel.EventSink esScanStart;
    public static EventChannel.EventSink esScanStop;
    public static EventChannel.EventSink esDeviceConnectState;
    public static EventChannel.EventSink esPrintError;
    public static EventChannel.EventSink esDeviceFound;
    /**
     * Registrar passed to the constructor; the printer objects come from its activity and the
     * lifecycle callback from its application context.
     */
    final PluginRegistry.Registrar registrar;

    /**
     * The channel names are the contract with the Dart side, which must use the same strings; the
     * method handler is attached last, after the instance and every stream handler exist.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // 注册 method channel
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_bluetooth/method");
        // 注册 event channel
        final EventChannel evtBtErr = new EventChannel(registrar.messenger(), "flutter_bluetooth/evtBtErr");
        final EventChannel evtBtClose = new EventChannel(registrar.messenger(), "flutter_bluetooth/evtBtClose");
        final EventChannel evtScanStart = new EventChannel(registrar.messenger(), "flutter_bluetooth/evtScanStart");
        final EventChannel evtScanStop = new EventChannel(registrar.messenger(), "flutter_bluetooth/evtScanStop");
        final EventChannel evtDeviceFound = new EventChannel(registrar.messenger(), "flutter_bluetooth/evtDeviceFound");
        final EventChannel evtDeviceConnectState = new EventChannel(registrar.messenger(), "flutter_bluetooth/evtDeviceConnectState");
        final EventChannel evtPrintError = new EventChannel(registrar.messenger(), "flutter_bluetooth/evtPrintError");

        // 初始化并监听生命周期
        FlutterBluetoothPlugin instance = new FlutterBluetoothPlugin(registrar);

        // 注册 event channel handler
        evtBtErr.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // A repeated listen replaces the stored sink with the new one.
                esBtErr = events;
            }

            @Override
            public void onCancel(Object arguments) {
            }
        });
        evtBtClose.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                esBtClose = events;
            }

            @Override
            public void onCancel(Object arguments) {
            }
        });
        // 注册 event channel handler
        evtScanStart.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                esScanStart = events;
            }

            @Override
            public void onCancel(Object arguments) {
            }
        });
        // 注册 event channel handler
        evtScanStop.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                esScanStop = events;
            }

            @Override
            public void onCancel(Object arguments) {
            }
        });
        // 注册 event channel handler
        evtDeviceConnectState.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                esDeviceConnectState = events;
            }

            @Override
            public void onCancel(Object arguments) {
            }
        });
        // 注册 event channel handler
        evtPrintError.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                esPrintError = events;
            }

            @Override
            public void onCancel(Object arguments) {
            }
        });
        // 注册 event channel handler
        evtDeviceFound.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                esDeviceFound = events;
            }

            @Override
            public void onCancel(Object arguments) {
            }
        });
        // 注册 method channel handler
        channel.setMethodCallHandler(instance);
    }

    /**
     * Needs registrar.activity() and an Application context: both printer objects are bound to the
     * activity present at this moment, and the cast of registrar.context() throws
     * ClassCastException for any other context type.
     */
    FlutterBluetoothPlugin(PluginRegistry.Registrar registrar){
        Log.d(TAG, "FlutterBluetoothPlugin 构造方法" + registrar);
        this.registrar = registrar;
        Activity activity = registrar.activity();
        rnPrinterModule = new RNPrinterModule(activity);
        rnPrintHelper = new RNPrintHelper(activity);
        // Callbacks registered on the Application see every activity of the app, not only the
        // Flutter one, which is why onActivityDestroyed filters.
        Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks =
                new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        Log.d(TAG, "onActivityDestroyed: **************************" + activity.getLocalClassName());
                        // 仅当注册时的 FlutterActivity 销毁时才移除此回调
                        if (activity instanceof FlutterActivity) {
                            // Compares with registrar.activity() at destroy time, so the callback
                            // is removed only when the destroyed FlutterActivity is the one the
                            // registrar reports; other destroyed activities leave it registered.
                            if (activity == registrar.activity()) {
                                ((Application) registrar.context()).unregisterActivityLifecycleCallbacks(
                                        this);
                            }
                            Log.d(TAG, "onActivityDestroyed===============");
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        Log.d(TAG, "onActivityCreated===============");
                    }
                };
        ((Application) registrar.context())
                .registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Final fields declared after the constructor but assigned inside it, once per plugin
     * instance; every method call is routed to one of them.
     */
    private final RNPrinterModule rnPrinterModule;
    private final RNPrintHelper rnPrintHelper;

    @Override
    public void onMethodCall(MethodCall call, @NonNull MethodChannel.Result result) {
        Log.d(TAG, "onMethodCall: " + call.method);
        switch (call.method) {
            case "startScan":
                rnPrinterModule.startScan();
                break;
            case "startStop":
                rnPrinterModule.startStop();
                break;
            case "connect":
                // Dart passes the address as the bare argument, not inside a map; any other type
                // throws ClassCastException out of this handler.
                rnPrinterModule.connect((String) call.arguments);
                break;
            case "disconnect":
                rnPrinterModule.disconnect();
                break;
            case "print":
                // count falls back to 1: a missing key gives null, whose unboxing throws
                // NullPointerException, and a non-integer value throws ClassCastException, both
                // caught here; for example {json, count: 3} passes 3 and {json} alone passes 1.
                int count = 1;
                try {
                    count = (Integer) call.argument("count");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rnPrinterModule.print((String) call.argument("json"), count, result);
                // Returns without success(null) because print received the Result and answers it
                // itself; replying twice to one call is an error in Flutter.
                return;
            case "release":
                rnPrinterModule.release();
                break;
            case "addToPrintQueue":
                rnPrinterModule.addToPrintQueue((String) call.arguments);
                break;
            case "isBluConnected":
                rnPrinterModule.isBluConnected(result);
                // Same pattern: isBluConnected owns the reply.
                return;
            case "initPrinter":
                rnPrintHelper.initPrinter();
                break;
            case "printText":
                rnPrintHelper.printText((String) call.arguments);
                break;
            case "printImage":
                rnPrintHelper.printImage((String) call.arguments);
                break;
            case "printQR":
                // Width and height arrive as strings under these map keys, not as numbers.
                rnPrintHelper.printQR((String) call.argument("qrCode"), (String) call.argument("width"), (String) call.argument("height"));
                break;
            case "printOneDCode":
                rnPrintHelper.printOneDCode((String) call.argument("code"), (String) call.argument("width"), (String) call.argument("height"));
                break;
            case "printBarCode":
                rnPrintHelper.printBarCode((String) call.argument("code"), (String) call.argument("width"), (String) call.argument("height"));
                break;
            case "nextLine":
                rnPrintHelper.nextLine();
                break;
            case "textAlign":
                rnPrintHelper.textAlign((String) call.arguments);
                break;
            case "fontSize":
                rnPrintHelper.fontSize((String) call.arguments);
                break;
            case "fontSizeNum":
                rnPrintHelper.fontSizeNum((String) call.arguments);
                break;
            case "fontScale":
                // Unlike the other formatting calls, fontScale takes an Integer argument.
                rnPrintHelper.fontScale((Integer) call.arguments);
                break;
            case "fontBold":
                rnPrintHelper.fontBold((String) call.arguments);
                break;
            case "lineGapDefault":
                rnPrintHelper.lineGapDefault();
                break;
            case "lineGap":
                rnPrintHelper.lineGap((String) call.arguments);
                break;
            case "cut":
                rnPrintHelper.cut();
                break;
            default:
                // Method names not listed above are answered with notImplemented and skip the
                // success reply below.
                result.notImplemented();
                return;
        }
        // Every case that breaks out of the switch replies success(null) as soon as the helper
        // call returns; an exception thrown by a helper skips this reply.
        result.success(null);
    }
}
