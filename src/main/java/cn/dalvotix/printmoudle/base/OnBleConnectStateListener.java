/*
 * Adds callbacks for a Bluetooth connection failing, succeeding with its device, or dropping, each
 * keyed by device address, to the library listener it extends.
 */
package cn.dalvotix.printmoudle.base;

import android.bluetooth.BluetoothDevice;

public interface OnBleConnectStateListener extends com.norletor.flutter_bluetooth.printer.OnBleConnectStateListener {

    /**
     * 连接失败
     */
    void onDeviceConnectError(String address);

    /**
     * 连接成功
     */
    void onDeviceConnect(String address, BluetoothDevice device);

    /**
     * 连接断开
     */
    void onDeviceDisconnect(String address);

}
