/*
 * Holds endpoint paths for pre-warehouse picking surfaces; each public path is joined at compile
 * time from one private hub base and a resource path.
 */
package cn.dalvotix.inwarehouse.prewarehouse.config

object PrePickRestfulMap {
    /**
     * Starts with a slash, unlike the bases in the stock query map.
     */
    private const val API_MST_HUB = "/api/wms-mst-hub"
    /**
     * 验证板面是否有库存
     */
    const val API_PRE_VALID_SURFACE = "$API_MST_HUB/warehouseskuhub/selectallocsku"
    /**
     * 验证扫描的板面号是否有库存
     */
    const val API_PRE_VALID_SURFACE_BY_CODE = "$API_MST_HUB/warehouseskuhub/pdavalidateallocsku"
    /**
     * 验证扫描的sku是否是当前板面sku
     */
    const val API_PRE_VALID_SKU = "$API_MST_HUB/warehouseskuhub/selectlocinventorybyskucode"

    const val API_PRE_UNTIE_SKU = "$API_MST_HUB/warehouseskuhub/unbindallocsku"

    /**
     * 更换板面/合拆板
     */
    const val API_PRE_UPDATE_SURFACE = "$API_MST_HUB/warehouseskuhub/executeallocskumove"
}
