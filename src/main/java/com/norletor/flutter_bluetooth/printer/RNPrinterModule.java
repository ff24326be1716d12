/*
 * Connects Flutter to the Bluetooth printer stack: a BleScannerHelper handles discovery,
 * BluetoothLeManager handles connecting and state, TemplatePrinter handles JSON templates and
 * PrinterQueue handles order lists. Results and state changes go out through static sinks on
 * FlutterBluetoothPlugin, each checked for null before use, while calls that return a value answer
 * a MethodChannel.Result. The constructor runs init, which creates the scanner and registers a
 * broadcast receiver only when a Bluetooth adapter exists. Without an adapter the scanner stays
 * null, and the scanning calls skip it.
 */
package com.norletor.flutter_bluetooth.printer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norletor.flutter_bluetooth.FlutterBluetoothPlugin;
import com.norletor.flutter_bluetooth.printer.template.OrderListModel;
import com.norletor.flutter_bluetooth.printer.template.OrderListModelGenerator;
import com.norletor.flutter_bluetooth.printer.template.TemplateModel;
import com.norletor.flutter_bluetooth.printer.template.TemplatePrinter;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class RNPrinterModule {
    private Activity mContext;
    private BleScannerHelper mBleScanner;
    private BluetoothMonitorReceiver mBluetoothStatusReceiver;
    /**
     * Turns scanner callbacks into sink events for Flutter.
     */
    private final OnBleScanResultListener mOnBleScanResultListener = new OnBleScanResultListener() {

        @Override
        public void onDeviceFound(BluetoothDevice device) {
            if (device == null) {
                return;
            }
            // Devices without a name are dropped, so unnamed advertisers never reach Flutter.
            if (device.getName() != null) {
                Map<String, Object> param = new HashMap<>();
                String address = device.getAddress();
                String label = device.getName();
                // Appends the last five address characters so that printers with the same name can
                // be told apart; for "P1" at "AA:BB:CC:DD:EE:FF", substring(12) yields "EE:FF" and
                // the label becomes "P1 (EE:FF)".
                if (address != null && address.length() > 5) {
                    label += " (" + address.substring(address.length()-5) + ")";
                }
                param.put("name",label);
                param.put("mac", address==null ? "" : address);
                String connAddress = BluetoothLeManager.getDefault(mContext).getConnectedDeviceAddress();
                // Marks the entry as connected when its address matches the manager's connected
                // address, ignoring case; a null connected address never matches.
                if (device.getAddress() != null && device.getAddress().equalsIgnoreCase(connAddress)) {
                    param.put("connect", true);
                } else {
                    param.put("connect", false);
                }
                if (FlutterBluetoothPlugin.esDeviceFound != null) {
                    FlutterBluetoothPlugin.esDeviceFound.success(param);
                }
            }
        }

        @Override
        public void onScanStart() {
            if (FlutterBluetoothPlugin.esScanStart != null) {
                FlutterBluetoothPlugin.esScanStart.success(null);
            }
        }

        @Override
        public void onScanStop() {
            if (FlutterBluetoothPlugin.esScanStop != null) {
                FlutterBluetoothPlugin.esScanStop.success(null);
            }
        }

        @Override
        public void onBtClosed() {
            if (FlutterBluetoothPlugin.esBtClose != null) {
                FlutterBluetoothPlugin.esBtClose.success(null);
            }
        }
    };

    private PrinterQueue mPrinterQueue;

    /**
     * Sends a map with mac, connect and a numeric connection flag (1 connected, 0 disconnected) to
     * esDeviceConnectState.
     */
    private OnBleConnectStateListener mOnBleConnectStateListener = new OnBleConnectStateListener(){
        @Override
        public void onDeviceConnect(String deviceMac, BluetoothDevice device) {
            final Map<String,Object> params = new HashMap<>();
            params.put("mac", deviceMac);
            params.put("name", device.getName());
            params.put("connect", true);
            params.put("connection", 1);
            if (FlutterBluetoothPlugin.esDeviceConnectState != null) {
                // Delivery is posted to the UI thread because connect() starts the connection from
                // a separate thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FlutterBluetoothPlugin.esDeviceConnectState.success(params);
                    }
                });
            }
        }

        @Override
        public void onDeviceDisconnect(String deviceMac) {
            final Map<String,Object> params = new HashMap<>();
            params.put("mac", deviceMac);
            params.put("connect", false);
            params.put("connection", 0);
            if (FlutterBluetoothPlugin.esDeviceConnectState != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FlutterBluetoothPlugin.esDeviceConnectState.success(params);
                    }
                });
            }
        }
    };

    public RNPrinterModule(Activity reactContext) {
        this.mContext = reactContext;
        // The queue is created before init, so it exists even when the device has no Bluetooth
        // adapter.
        this.mPrinterQueue = new PrinterQueue(reactContext);
        init();
    }

    public String getName() {
        return "AndroidPrinter";
    }

    public void startScan() {
        if(mBleScanner!=null) {
            mBleScanner.scan();
        }
    }
    public void startStop() {
        if (mBleScanner != null) {
            mBleScanner.stop();
        }
    }
    public void connect(final String mac) {
        if (mBleScanner != null) {
            mBleScanner.stop();
        }

        // The connection runs on a new thread so the caller is not blocked; its outcome arrives
        // only through mOnBleConnectStateListener.
        new Thread(){
            @Override
            public void run() {
                BluetoothLeManager.getDefault(mContext)
                        .connect(mac, mOnBleConnectStateListener);
            }
        }.start();
    }

    public void disconnect() {
        if (mBleScanner != null) {
            mBleScanner.stop();
        }
        // Unlike connect, the disconnect runs on the calling thread.
        BluetoothLeManager.getDefault(mContext).disconnect();
    }

    /**
     * JSON syntax errors and a missing printer connection reach the promise as errors with code "-1". Other exceptions from
     * building or printing the template propagate to the caller.
     */
    public void print(String json, int copies,MethodChannel.Result promise)  {
        if (mBleScanner!=null) {
            mBleScanner.stop();
        }
        try {
            Gson gson = new Gson();
            TemplateModel printerTemplate = gson.fromJson(json,TemplateModel.class);
            // The JSON is parsed and the TemplatePrinter built before the connection is checked,
            // so malformed JSON is reported as an error even when no printer is connected.
            TemplatePrinter printer = new TemplatePrinter(mContext, printerTemplate);
            if (BluetoothLeManager.getDefault(mContext).isConnected()) {
                printer.print(copies);
                // The promise receives {"PRINT_STATUS": 1} only after printer.print(copies)
                // returns.
                Map<String,Object> map = new HashMap<>();
                map.put("PRINT_STATUS",1);
                promise.success(map);
            } else {
                // When the printer is not connected, a disconnect state event carrying the
                // manager's connected-device address is sent directly on the calling thread, and
                // then the promise fails.
                final Map<String,Object> params = new HashMap<>();
                params.put("mac", BluetoothLeManager.getDefault(mContext).getConnectedDeviceAddress());
                params.put("connect", false);
                params.put("connection", 0);
                if (FlutterBluetoothPlugin.esDeviceConnectState != null) {
                    FlutterBluetoothPlugin.esDeviceConnectState.success(params);
                }
                promise.error("-1", "Printer is not connected", null);
            }
        } catch (JsonSyntaxException e) {
            promise.error("-1",e.getMessage(),null);
        }
    }

    public void release() {
        if (mBleScanner!=null) {
            mBleScanner.release();
        }
        if (mBluetoothStatusReceiver != null) {
            mContext.unregisterReceiver(mBluetoothStatusReceiver);
            // Nulling the field after unregistering lets release be called again without
            // unregistering the receiver twice.
            mBluetoothStatusReceiver = null;
        }
    }
    public void addToPrintQueue(String printJSON) {
        System.out.println("printJSON " + printJSON);
        // The JSON is converted by OrderListModelGenerator and handed to the queue, which controls
        // when it prints.
        OrderListModel orderListMode = OrderListModelGenerator.getOrderListMode(printJSON);
        mPrinterQueue.addToPrintingQueue(orderListMode);
    }

    public void isBluConnected(MethodChannel.Result promise) {
        // Answers from the static flag kept by BluetoothMonitorReceiver, not from the
        // BluetoothLeManager.isConnected check that print uses.
        promise.success(BluetoothMonitorReceiver.isConnected);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void init() {
        BluetoothAdapter bluetoothAdapter = BleAdapterHelper.getDefault(mContext).getAdapter();
        if (bluetoothAdapter == null) {
            // The toast and the error event are posted to the UI thread, because a Toast must be
            // shown from a thread with a Looper.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Do Not Support BLE!!!", Toast.LENGTH_SHORT).show();

                    if (FlutterBluetoothPlugin.esBtErr != null) {
                        FlutterBluetoothPlugin.esBtErr.success(null);
                    }
                }
            });
        } else {
            mBleScanner = new BleScannerHelper(mContext, bluetoothAdapter, mOnBleScanResultListener);
            registerBlueReceiver();
        }
    }

    /**
     * Listens for adapter on/off broadcasts and ACL connect/disconnect broadcasts. The receiver is
     * registered only here and is unregistered in release().
     */
    private void registerBlueReceiver() {
        mBluetoothStatusReceiver = new BluetoothMonitorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mContext.registerReceiver(mBluetoothStatusReceiver, intentFilter);
    }
}
