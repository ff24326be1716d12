/*
 * Broadcast receiver that tracks ACL links in the static isConnected flag: true after any ACL
 * connect and false after any ACL disconnect, for any remote device. Adapter state changes are
 * only logged, and a null action or any other action is ignored.
 */
package com.norletor.flutter_bluetooth.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BluetoothMonitorReceiver extends BroadcastReceiver {

	/**
	 * Shared by every instance; the last ACL event received decides its value.
	 */
	public static boolean isConnected = false;
	public BluetoothMonitorReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action == null){
			return;
		}
		switch (action) {
		case BluetoothAdapter.ACTION_STATE_CHANGED:
			int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
		    Log.i("czy", "ACTION_STATE_CHANGED" + blueState);
		    switch (blueState) {
				
            }
			break;
        case BluetoothDevice.ACTION_ACL_CONNECTED:
			isConnected = true;
        	Log.i("czy", "ACTION_ACL_CONNECTED");
            break;
        case BluetoothDevice.ACTION_ACL_DISCONNECTED:
			isConnected = false;
        	Log.i("czy", "ACTION_ACL_DISCONNECTED");
        	break;
		default:
			break;
		}
	}

}
