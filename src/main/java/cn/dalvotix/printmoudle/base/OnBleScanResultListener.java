package cn.dalvotix.printmoudle.base;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索结果监听
 */
public interface OnBleScanResultListener extends com.norletor.flutter_bluetooth.printer.OnBleScanResultListener {

    /**
     * 开始搜索
     */
    void onScanStart();

    /**
     * 找到设备
     */
    void onDeviceFound(BluetoothDevice bleDevice);

    /**
     * 搜索停止
     */
    void onScanStop();

    /**
     * 蓝牙关闭
     */
    void onBtClosed();

}
