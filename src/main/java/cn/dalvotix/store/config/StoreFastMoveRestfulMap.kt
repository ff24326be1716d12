/*
 * Holds the relative paths used by the fast-move flow, none with a scheme or host. Location
 * lookups go to wms-mst-center, while SKU and move calls go to wms-inv-center, so the paths share
 * no base prefix.
 */
package cn.dalvotix.store.config

object StoreFastMoveRestfulMap {
    /**
     * 找货位接口
     */
    const val API_STORE_IS_EXIST = "/api/wms-mst-center/location/pdafastmovelocationbycode"

    /**
     * 调入货位接口
     */
    const val API_STORE_FAST_MOVE_LOCATION_VALUES = "/api/wms-mst-center/location/pdafastmovelocationvalues"

    /**
     * 获取商品信息
     */
    const val API_STORE_SKU_INFO = "/api/wms-inv-center/move/skumove/pdafstmoveskuavailabletotal"

    /**
     * 根据名称获取商品信息
     */
    const val API_STORE_SKU_BYNAME = "/api/wms-inv-center/stocktake/getskubyname"

    /**
     * 确认移动
     */
    const val API_STORE_FAST_MOVE = "/api/wms-inv-center/move/skumove/pdafastmove"
}
