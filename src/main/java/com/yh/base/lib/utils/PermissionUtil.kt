/*
 * Wraps permission and location checks. checkPermission asks PackageManager whether every listed
 * permission is granted, and getPermission hands a request to XXPermissions with the caller's
 * callback. checkLocationService tests the GPS and network providers and, when both are off, calls
 * openPermissionSetting, which shows a dialog whose confirm button opens this app's system details
 * page.
 */
package com.yh.base.lib.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.yh.base.view.dialog.CustomBuildDialog
import kotlin.jvm.JvmStatic

object PermissionUtil {

    // 是否有权限
    @JvmStatic
    fun checkPermission(context: Activity?, list: Array<String> = emptyArray<String>()): Boolean {
        // A null activity counts as not granted, while an empty list counts as granted because
        // there is nothing to check.
        if (context == null) {
            return false;
        }
        if (list.isEmpty()) {
            return true
        }
        var allGranted = true;
        val pm: PackageManager = context.packageManager
        for (str in list) {
            // Stops at the first missing permission, so the result is true only when every entry
            // is granted.
            if ((pm.checkPermission(str, context.packageName) != PackageManager.PERMISSION_GRANTED)) {
                allGranted = false
                break
            }
        }
        return allGranted
    }

    // 获取权限
    @JvmStatic
    fun getPermission(context: Context?, Permissions: Array<String>, callBack: OnPermissionCallback?) {
        // The outcome arrives asynchronously through callBack rather than as a return value.
        XXPermissions.with(context)
            .permission(Permissions)
            .request(callBack)
    }

    @JvmStatic
    fun checkLocationService(context: Activity): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (locationManager != null) {
            // Either the GPS or the network provider being enabled is enough to return true.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                )
            ) {
                return true;
            }
        }
        // A disabled location service also shows the settings dialog as a side effect before false
        // is returned.
        openPermissionSetting(context, "开启位置服务，获取精准定位")
        return false
    }

    @JvmStatic
    fun openPermissionSetting(context: Activity, content: String = "权限设置") {
        // Back key and outside touches cannot dismiss the dialog, so only the two buttons close
        // it; its width is the screen width minus 96 dp.
        CustomBuildDialog.CustomBuildDialogParams().setLayoutId(R.layout.location_service_setting_layout)
            .setBackgroundResource(R.drawable.bg_white_radius12)
            .setViewIdText(R.id.content, content).setGravity(Gravity.CENTER)
            .setCanceledOnKeyBack(false)
            .setCanceledOnTouchOutside(false).setWidth(DisplayUtil.getScreenWidth() - Util.dp2px(96f))
            .setViewIdOnclick(R.id.confirm).setViewIdText(R.id.confirm, "去开启").setViewIdOnclick(R.id.cancel)
            .setViewIdText(R.id.cancel, "取消").setOnClickListener(object : CustomBuildDialog.OnClickListener {
                override fun onClick(dialog: Dialog?, view: View?) {
                    // Confirm opens this package's app details settings page and then dismisses;
                    // any other click only dismisses.
                    if (view?.id == R.id.confirm) {
                        val packageURI = Uri.parse("package:" + DisplayUtil.getPackageName())
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        dialog?.dismiss()
                    } else {
                        dialog?.dismiss()
                    }
                }
            }).create(context).show();
    }
}
