/*
 * Forwards barcode data from handheld scanner broadcasts to Flutter as events on one event
 * channel. registerWith creates the channel and the plugin, and the plugin's constructor registers
 * the shared static receiver on the host activity. The receiver tells the scanner intents apart by
 * action and reads each one's data from its own extra key. It then pushes the string through a
 * static sink that onListen sets. When the Flutter view is destroyed, the receiver is
 * unregistered.
 */
package com.dalvotix.yh_pda_scanner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;

public class YhPdaScannerPlugin implements EventChannel.StreamHandler {
  private static final String CHANNEL = "com.dalvotix.pda_scanner/plugin";
  private static final String XM_SCAN_ACTION = "com.android.server.scannerservice.broadcast";//小米

  /**
   * Static so the static receiver can reach it. The most recent onListen call replaces it, and
   * scans are dropped while it is still null.
   */
  private static EventChannel.EventSink eventSink;//事件

  private final Activity activity;

  //构造方法，注册广播
  private YhPdaScannerPlugin(Activity activity) {
    this.activity = activity;
    IntentFilter filter = new IntentFilter();
    filter.addAction(ZEBRA_ACTION);//斑马
    filter.addAction(IDA_ACTION);//IDA
    filter.addAction(HONEY_WELL_ACTION);//honeywell
    filter.addAction(XM_SCAN_ACTION);//小米
    filter.addCategory("com.symbol.category.DEFAULT");
    // The receiver object is static, so every plugin instance registers the same receiver on its
    // own activity.
    activity.registerReceiver(scanReceiver, filter);
  }

  public static void registerWith(PluginRegistry.Registrar registrar) {
    EventChannel eventChannel = new EventChannel(registrar.messenger(), CHANNEL);
    final YhPdaScannerPlugin scannerPlugin = new YhPdaScannerPlugin(registrar.activity());
    eventChannel.setStreamHandler(scannerPlugin);
    registrar.addViewDestroyListener(new PluginRegistry.ViewDestroyListener() {
      @Override
      public boolean onViewDestroy(FlutterNativeView view) {
        // Returning false leaves the native view to be destroyed as usual instead of keeping it.
        scannerPlugin.activity.unregisterReceiver(scanReceiver);
        return false;
      }
    });
  }

  @Override
  public void onListen(Object o, EventChannel.EventSink eventSink) {
    YhPdaScannerPlugin.eventSink = eventSink;
  }

  @Override
  public void onCancel(Object o) {
    Log.i("YhPdaScannerPlugin", "PdaScannerPlugin:onCancel");
  }

  //广播接收
  private static final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Each action has its own extra key. For example, a Honeywell broadcast sends its "data"
      // extra. If that extra is absent, getStringExtra yields null and null is sent as the event.
      if (ZEBRA_ACTION.equals(action)) {//斑马
        if (eventSink != null)
          eventSink.success(intent.getStringExtra(DECODE_DATA_TAG));
      } else if (IDA_ACTION.equals(action)) {//IDA
        if (eventSink != null)
          eventSink.success(intent.getStringExtra("value"));
      } else if (HONEY_WELL_ACTION.equals(action)) {
        if (eventSink != null)
          eventSink.success(intent.getStringExtra("data"));
      } else if (XM_SCAN_ACTION.equals(action)) {//小米
        if (eventSink != null)
          eventSink.success(intent.getStringExtra("scannerdata"));
      } else {
        // Reached for an action that matched the filter but none of the four branches, so nothing
        // is sent.
        Log.i("YhPdaScannerPlugin", "NoSuchAction");
      }
    }
  };

  public static final String IDA_ACTION = "android.intent.action.SCANRESULT";

  public static final String ZEBRA_ACTION = "com.symbol.scanconfig.SCANDEMO";

  //斑马数据Tag
  public static final String DECODE_DATA_TAG = "com.symbol.scanconfig.decode_data";

  public static final String HONEY_WELL_ACTION = "com.honeywell.android.wmsscan";

}
