/*
 * Gives network code the stored login access token, read fresh from WmsPreference on each call.
 */
package cn.dalvotix.libbase.network;

import cn.dalvotix.libbase.util.WmsPreference;

/**
 * 网络请求用到的登录信息.
 */
public class HttpRestService {

    public static String getAccessToken() {
        return WmsPreference.instance().getAccessToken();
    }
}
