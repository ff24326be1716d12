/*
 * Keeps one RFCOMM socket to a printer, chosen by address, for the whole process. connect opens
 * the socket on the calling thread and stores its output stream, which writers fetch through
 * getOutputStream. It then cancels any running discovery and reports through the listener; on
 * failure it closes the socket, shows a toast when the context is an Activity, and reports a
 * disconnect. disconnect closes the socket and stream and tells the stored listener. The adapter
 * comes from BleAdapterHelper, so both singletons share it.
 */
package com.norletor.flutter_bluetooth.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothLeManager {
    private static BluetoothLeManager sInstance;
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord; the printer must offer a
     * service under this UUID for the socket to connect.
     */
    public static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private BluetoothSocket mBluetoothSocket = null;
    private String mConnectedDeviceAddress;
    private OutputStream mOutputStream;
    /**
     * Set by a successful connect and cleared only by disconnect(); while it is true, connect
     * makes no attempt, so reconnecting needs disconnect() first.
     */
    private boolean mIsConnected = false;
    private int mConnectionState = STATE_DISCONNECTED;
    private OnBleConnectStateListener mListener;

    /**
     * The first caller's context is kept for the life of the process and is also the one used for
     * toasts.
     */
    public static BluetoothLeManager getDefault(Context context){
        if(sInstance == null){
            sInstance = new BluetoothLeManager(context);
        }
        return sInstance;
    }

    private BluetoothLeManager(Context context){
        mContext = context;
        initialize();
    }

    /**
     * Returns false when there is no BluetoothManager or no adapter; the adapter stays null on
     * devices without BLE.
     */
    private boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                return false;
            }
        }
        mBluetoothAdapter = BleAdapterHelper.getDefault(mContext).getAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        return true;
    }

    public boolean connect(final String address, OnBleConnectStateListener listener) {
        if (!mIsConnected) {
            try {
                // getRemoteDevice throws IllegalArgumentException for a malformed address, which
                // lands in the catch below like any connect failure.
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                mBluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
                // Blocks until the socket connects or throws, so this runs on whatever thread
                // called connect.
                mBluetoothSocket.connect();
                mOutputStream = mBluetoothSocket.getOutputStream();
                mIsConnected = true;
                if (mBluetoothAdapter.isDiscovering()) {//取消搜索
                    mBluetoothAdapter.cancelDiscovery();
                }
                mConnectedDeviceAddress = address;
                // The listener is stored only on success; disconnect() later reports to it.
                mListener = listener;

                // The connection will remain until a disconnect() is called.
                if (listener != null)
                    listener.onDeviceConnect(address, device);

                return true;
            } catch (final Exception e) {
                Log.e("czy", "连接打印机失败: " + e.getMessage());
                // Closes a socket that was created but failed to connect, so it does not stay
                // open.
                if (mBluetoothSocket != null) {
                    try {
                        mBluetoothSocket.close();
                    } catch (IOException ignored) {
                    }
                }
                // The toast is posted to the UI thread because connect may run on a background
                // thread; a non-Activity context shows nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "连接打印机失败，请重启打印机。(打印机未开机或打印机已被其他设备抢占)", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
        // Reached after a failed attempt or when mIsConnected was already true; both paths clear
        // the address, report onDeviceDisconnect for the given address and return false.
        mConnectedDeviceAddress = null;
        if (listener != null)
            listener.onDeviceDisconnect(address);
        return false;
    }

    /**
     * Streams are closed only when the socket reports connected, but the listener call and the
     * state reset run in every case, with a null address when nothing was connected.
     */
    public void disconnect() {
        try {
            if (isConnected()) {
                mBluetoothSocket.close();
                mOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mListener != null)
            mListener.onDeviceDisconnect(mConnectedDeviceAddress);
        mIsConnected = false;
        mConnectedDeviceAddress = null;
    }

    /**
     * Asks the socket directly, so the answer can differ from mIsConnected.
     */
    public boolean isConnected() {
        if (mBluetoothSocket == null) return false;
        return mBluetoothSocket.isConnected();
    }

    public OutputStream getOutputStream() {
        return mOutputStream;
    }

    public String getConnectedDeviceAddress() {
        return mConnectedDeviceAddress;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * BleAdapterHelper leaves the adapter null on devices without BLE.
     */
    public boolean isSupportBLE() {
        return mBluetoothAdapter != null;
    }

    /**
     * Requires isSupportBLE() to be true, since the adapter is used without a null check.
     */
    public boolean isEnabled() {
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Called when the screen that connected goes away: drops its listener but keeps the
     * connection, so later print jobs still reach the printer.
     */
    public void onDestory() {
        mListener = null;
    }
}
