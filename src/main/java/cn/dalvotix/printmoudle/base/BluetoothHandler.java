package cn.dalvotix.printmoudle.base;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * Receives ConnectHandler's answers on the main thread and passes them to the listener: message 2
 * (a map with address and device) is a connection, message 3 a failed one.
 */
public class BluetoothHandler extends Handler {
    private OnBleConnectStateListener mListener;

    public BluetoothHandler(OnBleConnectStateListener listener) {
        super(Looper.getMainLooper());
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            Map<?, ?> map = (Map<?, ?>) msg.obj;
            mListener.onDeviceConnect((String) map.get("address"), (BluetoothDevice) map.get("device"));
        } else if (msg.what == 3) {
            mListener.onDeviceConnectError(null);
        }
    }
}
