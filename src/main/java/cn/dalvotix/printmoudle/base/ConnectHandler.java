/*
 * Opens an RFCOMM Bluetooth socket to a stored device address when it receives a message with what
 * 1, then reports the result to a BluetoothHandler. A what 2 message carries a map of the address,
 * device, socket and output stream, and a what 3 message signals a failed connection.
 * setBluetoothUser must supply the context, address and target handler before such a message
 * arrives, because handleMessage reads all three.
 */
package cn.dalvotix.printmoudle.base;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norletor.flutter_bluetooth.printer.BluetoothLeManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class ConnectHandler extends Handler {
    private BluetoothHandler bluetoothHandler;
    private String address;
    private Context mContext;
    public void setBluetoothUser(Context context, String address, BluetoothHandler bluetoothHandler) {
        this.mContext = context;
        this.address = address;
        this.bluetoothHandler = bluetoothHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            BluetoothSocket mBluetoothSocket = null;
            try {
                BluetoothDevice device = BluetoothLeManager.getDefault(mContext).getBluetoothAdapter().getRemoteDevice(address);
                mBluetoothSocket = device.createRfcommSocketToServiceRecord(BluetoothLeManager.uuid);
                // An active discovery scan is cancelled first because it slows down RFCOMM
                // connection attempts.
                if (BluetoothLeManager.getDefault(mContext).getBluetoothAdapter().isDiscovering()) {
                    BluetoothLeManager.getDefault(mContext).getBluetoothAdapter().cancelDiscovery();
                }
                if (!mBluetoothSocket.isConnected()) {
                    // connect() blocks until the link is made or fails, holding this handler's
                    // looper thread for that time.
                    mBluetoothSocket.connect();
                }
                OutputStream mOutputStream = mBluetoothSocket.getOutputStream();
                HashMap<String,Object> map = new HashMap<>();
                map.put("address",address);
                map.put("device",device);
                map.put("bluetoothSocket",mBluetoothSocket);
                map.put("outputStream",mOutputStream);
                Message message = bluetoothHandler.obtainMessage(2,map);
                message.sendToTarget();
            } catch(IOException e){
                // On an IOException the half-open socket is closed before what 3 is sent, so the
                // receiver is handed no socket.
                if (mBluetoothSocket != null) {
                    try {
                        mBluetoothSocket.close();
                    } catch (IOException ignored) {
                    }
                }
                Message message = bluetoothHandler.obtainMessage(3);
                message.sendToTarget();
            }
        }
    };
}
