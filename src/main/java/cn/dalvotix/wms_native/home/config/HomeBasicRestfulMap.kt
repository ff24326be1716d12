/*
 * Builds the home screen's endpoint paths by prefixing each resource path with either the
 * warehouse master-data base or the auth base.
 */
package cn.dalvotix.wms_native.home.config

object HomeBasicRestfulMap {

    private var API_BASE: String = "/api/wms-mst-center"

    private var API_AUTH_BASE: String = "/api/auth-hub"

    /**
     * 获取PDA可用仓库列表
     */
    val API_WAREHOUSE_LIST: String = API_BASE + "/warehouse/userwarehouselist"

    /**
     * PDA 登录仓库
     */
    val API_LOGIN_WAREHOUSE: String = API_BASE + "/wms/loginwarehouse"


    val API_AUTH_MENU_LIST: String = API_AUTH_BASE + "/auth/menus"
}
