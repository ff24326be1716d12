/*
 * Inventory count endpoint paths as compile-time constants: order paths for listing, adding and
 * closing, and detail paths for listing, SKU lookup, adding and quantity update.
 */
package cn.dalvotix.product.config

object InventoryRestfulMap {

    /**
     * Prefix for every path below; for example the order list resolves to
     * /api/wms-ibd-hub/wskuorderpda/list.
     */
    private const val API_BASE = "/api/wms-ibd-hub"

    // 盘点单列表
    const val API_INVENTORY_ORDERS: String = "$API_BASE/wskuorderpda/list"
    // 创建盘点单据
    const val API_INVENTORY_CREATE: String = "$API_BASE/wskuorderpda/add"
    // 关闭盘点单
    const val API_INVENTORY_CLOSE_ORDER: String = "$API_BASE/wskuorderpda/close"

    // 盘点明细列表
    const val API_INVENTORY_ORDER_DETAILS: String = "$API_BASE/wskuorderdetailpda/list"
    //  查询盘点商品详情
    const val API_INVENTORY_GET_SKU_INFO: String = "$API_BASE/wskuorderdetailpda/getskuinfo"
    //  盘点单新增商品
    const val API_INVENTORY_INSET_SKU: String = "$API_BASE/wskuorderdetailpda/add"
    // 盘点明细更新数量
    const val API_INVENTORY_UPDATE_SKU: String = "$API_BASE/wskuorderdetailpda/updateqty"

}
