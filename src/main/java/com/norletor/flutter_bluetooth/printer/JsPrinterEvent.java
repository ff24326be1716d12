package com.norletor.flutter_bluetooth.printer;

/**
 *
 * Description:供JS层调用的事件定义
 */
public class JsPrinterEvent {
    /**
     * 蓝牙错误时触发
     */
    public static final String EVT_BT_ERROR="EvtBtErr";
    /**
     * 设备扫描时触发
     */
    public static final String EVT_SCAN_START="EvtScanStart";
    /**
     * 设备扫描停止时触发
     */
    public static final String EVT_SCAN_STOP="EvtScanStop";
    /**
     * 设备被发现时触发
     */
    public static final String EVT_DEVICE_FOUND="EvtDeviceFound";
    /**
     * 蓝牙连接状态
     */
    public static final String EVT_DEVICE_CONNECT_STATE="EvtDeviceConnectState";
    /**
     * 打印机错误时触发
     */
    public static final String EVT_PRINT_ERROR="EvtPrintError";

    /**
     * 蓝牙关闭时触发
     */
    public static final String EVT_BT_CLOSE="EvtBtClose";
}
