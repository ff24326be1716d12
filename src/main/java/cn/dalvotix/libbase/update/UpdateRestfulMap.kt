package cn.dalvotix.libbase.update

import cn.dalvotix.libbase.network.HttpConfig

object UpdateRestfulMap {
    val VERSION_UPDATE_API = "/app-version-rest/appversion"
    var  UPDATE_API = HttpConfig.VERSION_DEFAULT_HOST + VERSION_UPDATE_API
}
