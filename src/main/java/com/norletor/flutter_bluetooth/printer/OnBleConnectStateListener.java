/*
 * Callback BluetoothLeManager uses to report a connect result or a disconnect for a printer
 * address.
 */
package com.norletor.flutter_bluetooth.printer;

import android.bluetooth.BluetoothDevice;

public interface OnBleConnectStateListener {
    void onDeviceDisconnect(String address);
    void onDeviceConnect(String address, BluetoothDevice device);
}
