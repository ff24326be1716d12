/*
 * Builds the query parameters that RetrofitWrap's interceptor appends to each request. They are
 * rebuilt on every call, so a new token or server time applies at once.
 */
package cn.dalvotix.libbase.network;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.dalvotix.libbase.util.AppBuildConfig;
import cn.dalvotix.libbase.util.WmsPreference;

/**
 * 每个请求的公共参数: token (登录后), 时间戳, 平台, 版本.
 */
public class RequestCommonParams {

    public static Map<String, String> getCommonParameters() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("platform", "android");
        // getConfig returns null when VERSION_NAME cannot be read, and String.valueOf turns that
        // into the text "null".
        params.put("v", String.valueOf(AppBuildConfig.getConfig("VERSION_NAME")));
        // Uses the clock corrected by ServerTime, not the raw device time.
        params.put("timestamp", String.valueOf(ServerTime.getDefault().getTimeStamp()));
        String token = WmsPreference.instance().getAccessToken();
        if (!token.isEmpty()) {
            params.put("access_token", token);
        }
        return params;
    }
}
