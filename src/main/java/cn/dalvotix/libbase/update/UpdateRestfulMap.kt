package cn.dalvotix.libbase.update

import cn.dalvotix.libbase.coreconfig.HttpBaseConfig
import cn.dalvotix.libbase.network.HttpConfig
import cn.dalvotix.libbase.util.WmsPreference

object UpdateRestfulMap {
    val VERSION_UPDATE_API = "/app-version-rest/appversion"
    // The server of the host setting (http-status + API_HOST) once one is set.
    var  UPDATE_API = HttpConfig.VERSION_DEFAULT_HOST + VERSION_UPDATE_API
        get() = if (WmsPreference.instance().getString("API_HOST").isEmpty()) field else HttpBaseConfig().baseUrl + VERSION_UPDATE_API
}
