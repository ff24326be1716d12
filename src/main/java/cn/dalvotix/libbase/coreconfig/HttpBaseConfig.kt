/*
 * Supplies the core HTTP library's base URL and a fixed 15-second timeout.
 */
package cn.dalvotix.libbase.coreconfig

import cn.dalvotix.libbase.util.WmsPreference
import cn.zenviro.android.corehttp.config.CoreHttpBaseConfig

/**
 * desc: 网络请求config
 */
class HttpBaseConfig : CoreHttpBaseConfig() {
    override val baseUrl: String
        get() {
        val state = WmsPreference.instance().getString("http-status")
        val host = WmsPreference.instance().getString("API_HOST")
        // Joins the stored "http-status" and "API_HOST" strings with no separator, and every read
        // picks up the current stored values.
        return state + host
    }

    override val timeoutBySeconds: Long
        get() {
        return 15L
    }
}
