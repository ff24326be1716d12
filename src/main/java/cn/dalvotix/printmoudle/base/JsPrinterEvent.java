/*
 * Holds event-name strings for Bluetooth scanning, found devices, connection state, Bluetooth
 * errors, Bluetooth closing and print errors. The value, not the field name, is the string used.
 */
package cn.dalvotix.printmoudle.base;

public class JsPrinterEvent {

    /**
     * 搜索事件
     */
    public static final String EVT_SCAN_START = "BlueScanStart";//开始搜索设备

    public static final String EVT_DEVICE_FOUND = "BlueDeviceFound";  //搜索到设备

    public static final String EVT_SCAN_STOP = "BlueScanStop";//停止搜索设备

    public static final String EVT_DEVICE_CONNECT_STATE = "BlueDeviceConnectState"; //设备连接状态

    public static final String EVT_BT_ERROR = "BlueInit";//蓝牙异常

    public static final String EVT_BT_CLOSE = "BlueClose";//蓝牙关闭

    public static final String EVT_PRINT_ERROR = "BluePrint";//打印事件
}
