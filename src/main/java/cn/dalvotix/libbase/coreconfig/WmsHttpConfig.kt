/*
 * Installs a fresh base config and request config into CoreHttpServiceManager and then calls
 * initialized. The two functions differ only in isOld, which selects the signing routine.
 */
package cn.dalvotix.libbase.coreconfig

import cn.zenviro.android.corehttp.core.CoreHttpServiceManager

object WmsHttpConfig {

    /**
     * 网络请求config 初始化
     */
    fun initHttpConfig() {
        val httpRequestConfig = HttpRequestConfig()
        httpRequestConfig.isOld = false
        CoreHttpServiceManager.baseConfig = HttpBaseConfig()
        CoreHttpServiceManager.requestConfig = httpRequestConfig
        // Both configs are assigned before this call, and whichever init function runs last
        // decides the signing mode.
        CoreHttpServiceManager.initialized()
    }

    /**
     * 网络请求config 初始化:老服务器
     */
    fun initHttpOldServerConfig() {
        val httpRequestOldConfig = HttpRequestConfig()
        httpRequestOldConfig.isOld = true
        CoreHttpServiceManager.baseConfig = HttpBaseConfig()
        CoreHttpServiceManager.requestConfig = httpRequestOldConfig
        CoreHttpServiceManager.initialized()
    }

}
