/*
 * Runs classic Bluetooth discovery for one listener. scan first reports every bonded device, then
 * starts discovery and schedules an automatic stop 4 seconds later. A broadcast receiver
 * registered in the constructor turns discovery start, finish and found-device broadcasts into
 * listener calls, and it keeps mScanning in step with them so that scan is ignored while discovery
 * runs. When the adapter turns on a scan starts, and when it turns off the scan stops and
 * onBtClosed fires. release unregisters the receiver and cancels the timer.
 */
package com.norletor.flutter_bluetooth.printer;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(18)
public class BleScannerHelper {

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private OnBleScanResultListener mOnBleScanResultListener;
    private ScannerAutoStopTimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Set only by the DISCOVERY_STARTED and DISCOVERY_FINISHED broadcasts, so scan() still sees
     * false until the start broadcast has arrived.
     */
    private boolean mScanning = false;

    /**
     * 4000 ms after each scanImpl, ScannerAutoStopTimerTask calls stop().
     */
    private static final int SCANNER_AUTO_STOP_MSEC = 1000 * 4;

    public BleScannerHelper(Context context, BluetoothAdapter adapter, OnBleScanResultListener listener) {
        mContext = context;
        mBluetoothAdapter = adapter;
        mOnBleScanResultListener = listener;
        initIntentFilter();
    }

    /**
     * 初始化搜索蓝牙广播监听
     */
    private void initIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);//每搜索到一个设备就会发送一个该广播
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//当开始搜索设备时发送此广播
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//当搜索结束时发送此广播
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态改变通知
        // Each instance registers its own receiver here, and release() is the matching unregister;
        // unregistering a receiver twice throws IllegalArgumentException.
        mContext.registerReceiver(mBleReceiver, intentFilter);
    }

    private BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 找到设备后的广播
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (mOnBleScanResultListener != null) {
                    Log.d("czy", "BroadcastReceiver device found:" + device.getName());
                    mOnBleScanResultListener.onDeviceFound(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                if (mOnBleScanResultListener != null) {
                    mOnBleScanResultListener.onScanStart();
                }
                mScanning = true;
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mScanning = false;
                if (mOnBleScanResultListener != null) {
                    mOnBleScanResultListener.onScanStop();
                }
            }

            // Checked separately from the discovery actions, using the adapter's current state;
            // intermediate states such as turning on or off do nothing.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    scanImpl();
                } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    // Discovery and the pending auto-stop are cancelled before the listener hears
                    // that Bluetooth closed.
                    stop();
                    if (mOnBleScanResultListener != null)
                        mOnBleScanResultListener.onBtClosed();
                }
            }
        }
    };

    /**
     * 释放广播接收等资源
     */
    public void release() {
        mContext.unregisterReceiver(mBleReceiver);
        // The timer is nulled because a cancelled Timer cannot schedule again; scanImpl then
        // creates a fresh one.
        if (mTimer != null) mTimer.cancel();
        mTimer = null;
    }

    /**
     * 扫描设备
     */
    public void scan() {
        if (mBluetoothAdapter != null && !mScanning) {
            if (mBluetoothAdapter.isEnabled()) {
                scanImpl();
            } else {
                // With Bluetooth off, scan only requests enabling; the scan itself starts when the
                // STATE_ON broadcast reaches the receiver, which calls scanImpl.
                mBluetoothAdapter.enable();
            }
        }
    }

    /**
     * Bonded devices are reported before discovery starts, so a paired printer appears even when
     * not discoverable; a bonded device in range can then be reported a second time through
     * ACTION_FOUND.
     */
    private void scanImpl() {
        // 获取蓝牙适配器中已经配对的蓝牙设备
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        Iterator<BluetoothDevice> it = pairedDevices.iterator();
        while(it.hasNext()) {
            BluetoothDevice device = it.next();
            if (mOnBleScanResultListener != null) {
                Log.d("czy", "scanImpl device found:" + device.getName());
                mOnBleScanResultListener.onDeviceFound(device);
            }
        }
        // 开始搜索新的蓝牙设备
        mBluetoothAdapter.startDiscovery();

        // Cancelling the old task means only the latest 4-second window ends discovery; one Timer
        // is reused across scans until release().
        if (mTimerTask != null) mTimerTask.cancel();
        if (mTimer == null) mTimer = new Timer();
        mTimerTask = new ScannerAutoStopTimerTask();
        mTimer.schedule(mTimerTask, SCANNER_AUTO_STOP_MSEC);
    }

    /**
     * 停止扫描
     */
    public void stop() {
        // mScanning is cleared later by the DISCOVERY_FINISHED broadcast, not here; this also runs
        // on the Timer thread when the auto-stop fires.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
            if (mTimerTask != null) mTimerTask.cancel();
        }
    }

    private class ScannerAutoStopTimerTask extends TimerTask {
        @Override
        public void run() {
            stop();
        }
    }
}
