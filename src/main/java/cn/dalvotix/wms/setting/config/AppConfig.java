/*
 * Resolves the progress page URL: production builds get the fixed URL, other builds prefer a URL
 * saved under "key_progress_url", and otherwise swap the management host for the value returned by
 * RetrofitWrap.hookManagementDomain. setProgressUrl stores that saved override.
 */
package cn.dalvotix.wms.setting.config;

import android.text.TextUtils;

import cn.dalvotix.libbase.network.RetrofitWrap;
import cn.dalvotix.libbase.util.AppBuildConfig;
import cn.dalvotix.logger.internal.SharedPref;

public class AppConfig {
    private static String HOST_MANAGEMENT="/management.wms.example";
    private static String sProgressUrl= "http://"+HOST_MANAGEMENT+"/h5/yh-oa-h5/index.html";

    public static String getProgressUrl() {
        if ( AppBuildConfig.isProduct()){
            return sProgressUrl;
        }
       String ProgressUrl= SharedPref.getString("key_progress_url","");
        // An empty saved value counts as unset and falls through to the host swap.
        if (!TextUtils.isEmpty(ProgressUrl)){
         return ProgressUrl;
        }else {
            String managementHost = RetrofitWrap.hookManagementDomain(HOST_MANAGEMENT);
            return sProgressUrl.replace(HOST_MANAGEMENT,managementHost);
        }
    }

    public static void setProgressUrl( String url) {
        SharedPref.saveString("key_progress_url",url);
    }
}
