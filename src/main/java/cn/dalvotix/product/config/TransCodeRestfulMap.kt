/*
 * Transcode order endpoint paths as constants: order paths for listing and building, and detail
 * paths for listing, SKU validation, quantity update and execution.
 */
package cn.dalvotix.product.config

object TransCodeRestfulMap {

    /**
     * Prefix for all six paths below; for example the order list resolves to
     * /api/wms-inv-center/transcode/gettranscodelist.
     */
    private const val API_BASE = "/api/wms-inv-center"
    // 获取转码单列表
    const val API_TRANS_CODE_ORDERS: String = "$API_BASE/transcode/gettranscodelist"
    // 创建转码单
    const val API_TRANS_CODE_CREATE: String = "$API_BASE/transcode/buildtranscode"

    // 转码单明细列表
    const val API_TRANS_CODE_DETAIL: String = "$API_BASE/transcodedetail/gettranscodedetail"
    // 转码单验证商品
    const val API_TRANS_CODE_VALID_SKU: String = "$API_BASE/transcodedetail/getskuinfo"
    // 转码单更新数量
    const val API_TRANS_CODE_UPDATE_COUNT: String = "$API_BASE/transcodedetail/updateskuquantity"
    // 转码单执行
    const val API_TRANS_CODE_EXECUTE: String = "$API_BASE/transcodedetail/executetranscode"

}
