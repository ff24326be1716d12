/*
 * Lazily creates one process-wide holder for the system Bluetooth adapter, built from the context
 * given on the first getDefault call; later contexts are ignored. On devices without the BLE
 * feature the adapter stays null, so getAdapter returns null.
 */
package com.norletor.flutter_bluetooth.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class BleAdapterHelper {
    private static BleAdapterHelper sInstance;

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;

    public static BleAdapterHelper getDefault(Context context) {
        if (sInstance == null) {
            sInstance = new BleAdapterHelper(context);
        }
        return sInstance;
    }


    private BleAdapterHelper(Context context) {
        mContext = context;
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    public BluetoothAdapter getAdapter() {
        return mBluetoothAdapter;
    }
}
