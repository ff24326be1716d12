/*
 * Reports whether the active network is connected, answering false instead of throwing.
 */
package cn.dalvotix.libbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态.
 */
public class NetWorkUtil {

    public static boolean isNetWorkActive(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service and a missing active network both count as offline.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // A null context or a missing network-state permission surfaces as an exception and
            // also gives false.
            return false;
        }
    }
}
