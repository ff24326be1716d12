/*
 * Callback BleScannerHelper drives from discovery broadcasts, bonded devices and adapter state
 * changes.
 */
package com.norletor.flutter_bluetooth.printer;

import android.bluetooth.BluetoothDevice;

public interface OnBleScanResultListener {
    void onScanStart();
    void onScanStop();
    void onDeviceFound(BluetoothDevice device);
    void onBtClosed();
}
