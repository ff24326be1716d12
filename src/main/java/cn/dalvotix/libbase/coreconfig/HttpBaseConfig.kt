package cn.dalvotix.libbase.coreconfig

import cn.dalvotix.libbase.util.WmsPreference
import cn.zenviro.android.corehttp.config.CoreHttpBaseConfig

/**
 * desc: 网络请求config
 */
class HttpBaseConfig : CoreHttpBaseConfig() {
    override fun getBaseUrl(): String {
        val state = WmsPreference.instance().getString("http-status")
        val host = WmsPreference.instance().getString("API_HOST")
        // Joined with no separator, so any "://" or "/" must be inside the stored values.
        return state + host
    }

    override fun getTimeoutBySeconds(): Long {
        return 15L
    }
}
