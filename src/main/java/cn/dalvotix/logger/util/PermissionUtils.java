/*
 * Lists every permission that the app's manifest requests, each paired with whether it is granted
 * at the moment of the call.
 */
package cn.dalvotix.logger.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import cn.dalvotix.logger.entity.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Each permission the manifest asks for, with whether it is granted now.
     */
    public static List<PermissionInfo> getPermissionInfos(Context context) {
        List<PermissionInfo> infos = new ArrayList<>();
        try {
            // The GET_PERMISSIONS flag is what fills requestedPermissions; without it that field
            // is null.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A manifest that requests no permissions gives an empty list.
            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    // The check reflects the current state, so a permission the user revokes later
                    // shows as not granted on the next call.
                    boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                    infos.add(new PermissionInfo(permission, granted));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be read, the list comes back empty.
            e.printStackTrace();
        }
        return infos;
    }
}
