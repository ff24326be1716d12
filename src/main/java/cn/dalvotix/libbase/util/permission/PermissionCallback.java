/*
 * Callback reporting whether a requested permission was granted or denied.
 */
package cn.dalvotix.libbase.util.permission;

public interface PermissionCallback {
    void permissionGranted();

    void permissionDenial();
}
