/*
 * Checks runtime permissions for an activity and either reports success at once or requests the
 * missing ones under the given request code. The system answers that request through the
 * activity's permission-result callback.
 */
package cn.dalvotix.libbase.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 已全部授予时直接回调 permissionGranted, 否则向系统申请; 用户拒绝 (不再询问) 时回调 permissionDenial.
 */
public class PermissionUtil {

    public static void permissionHandler(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With nothing missing, including an empty permissions array, permissionGranted is
            // called and no request is made.
            callback.permissionGranted();
            return;
        }
        boolean refused = false;
        for (String permission : missing) {
            // One missing permission whose rationale should be shown is enough to fire
            // permissionDenial, and the request below is still sent afterwards.
            refused |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (refused) {
            callback.permissionDenial();
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }
}
