/*
 * Holds the app's display name, package name and version name, as built by AppUtils.getAppInfo.
 * All three fields are set once in the constructor and are read-only afterwards.
 */
package cn.dalvotix.logger.entity;

/**
 * 应用信息
 */
public class AppInfo {

    private final String name;
    private final String packageName;
    private final String versionName;

    public AppInfo(String name, String packageName, String versionName) {
        this.name = name;
        this.packageName = packageName;
        this.versionName = versionName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }
}
