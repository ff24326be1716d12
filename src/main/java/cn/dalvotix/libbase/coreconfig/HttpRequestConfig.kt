/*
 * Feeds the core HTTP library its per-request data: common parameters, user agent and
 * CustomHttpHeader headers, recomputed on each getter read.
 */
package cn.dalvotix.libbase.coreconfig

import cn.dalvotix.libbase.network.RequestCommonParams
import cn.dalvotix.libbase.network.UserAgentUtil
import cn.zenviro.android.corehttp.config.CoreHttpRequestConfig

/**
 * desc: 网络请求业务参数设置
 */
class HttpRequestConfig() : CoreHttpRequestConfig() {

    /**
     * Selects the signing routine in getSign; WmsHttpConfig sets it before installing this config.
     */
    var isOld: Boolean = false

    override val commonParams: Map<String, String>
        get() {
        return RequestCommonParams.getCommonParameters()
    }

    override val userAgent: String
        get() {
        return UserAgentUtil.generateUserAgent()
    }

    override val customerHeaders: Map<String, String>
        get() {
        return CustomHttpHeader.getHeaderMap()
    }

    override fun getSign(params: String): Pair<String, String> {
        // Returns the parameter name "sign" paired with the computed signature.
        return "sign" to HttpSignUtil.getSign(params, isOld)
    }
}
