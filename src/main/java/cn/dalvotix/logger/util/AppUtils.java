/*
 * Reads this app's label, package name and version through the Application that YLog.init stored.
 */
package cn.dalvotix.logger.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.dalvotix.logger.YLog;
import cn.dalvotix.logger.entity.AppInfo;

public class AppUtils {

    /**
     * Name, package and version of this app; the version is "" when the package cannot be read.
     */
    public static AppInfo getAppInfo() {
        // YLog.init must have run first; until then sApplication is null.
        PackageManager pm = YLog.sApplication.getPackageManager();
        String packageName = YLog.sApplication.getPackageName();
        ApplicationInfo applicationInfo = YLog.sApplication.getApplicationInfo();
        String name = applicationInfo == null ? "" : String.valueOf(pm.getApplicationLabel(applicationInfo));
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo.versionName != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException only leaves the version as ""; the name and package are
            // still returned.
            e.printStackTrace();
        }
        return new AppInfo(name, packageName, versionName);
    }
}
