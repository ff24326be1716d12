/*
 * Static wrappers over ARouter that build a route path, optionally attach one string extra, and
 * either navigate directly or open the target from an Activity for a result.
 */
package cn.dalvotix.wms_native;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterHelper {

    public static void normalNavigation(String path) {
        ARouter.getInstance().build(path).navigation();
    }


    public static void normalNavigationWithParams(String path,
                                                 String key,String value) {
        ARouter.getInstance().build(path)
                .withString(key,value)
                .navigation();
    }



    /**
     * The result comes back to mContext's onActivityResult under requestcode.
     */
    public static void normalNavigationForResults(Activity mContext, String path,int requestcode) {
        ARouter.getInstance().build(path)
                .navigation(mContext,requestcode);
    }

    public static void normalNavigationWithParamsForResults(Activity mContext,String path ,String key,String value, int requestcode) {
        ARouter.getInstance().build(path)
                .withString(key, value)
                .navigation(mContext,requestcode);
    }

}
