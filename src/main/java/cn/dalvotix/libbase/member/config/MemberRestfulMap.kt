package cn.dalvotix.libbase.member.config

/**
 * @Description: 会员相关接口
 */
object MemberRestfulMap {
    //auth
    private const val API_MEMBER_BASE = "/api/auth-hub"

    /**
     * 小管家登录
     */
    const val API_PARTNER_LOG_IN = "$API_MEMBER_BASE/user/partner/login"

    /**
     * 小管家刷新登录
     */
    const val API_PARTNER_REFRESH_TOKEN = "/auth-hub/user/refreshtoken"

    /**
     * 仓储刷新登录
     */
    const val API_WMS_REFRESH_TOKEN = "$API_MEMBER_BASE/user/refreshtoken"

    /**
     * 调用rest、bsp等服务接口
     */
    private const val API_REFRESH_BASE = "/api/wms-mst-center"

    /**
     * 登录
     */
    const val API_LOG_IN = "$API_MEMBER_BASE/user/login"
}
