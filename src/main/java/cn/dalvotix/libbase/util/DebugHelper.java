/*
 * Singleton that reads and writes the API_HOST and http-status settings. RetrofitWrap and FTPUtils
 * read API_HOST again on each use, so a change applies to the next request or upload.
 */
package cn.dalvotix.libbase.util;

/**
 * 调试页切换服务器: 写入网络请求读取的 API_HOST 和 http-status.
 */
public class DebugHelper {
    private static final DebugHelper INSTANCE = new DebugHelper();

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public String getApiHost() {
        return WmsPreference.instance().getString("API_HOST");
    }

    public void setApiHost(String host) {
        WmsPreference.instance().setString("API_HOST", host);
    }

    public void setHttpStatus(String status) {
        WmsPreference.instance().setString("http-status", status);
    }
}
