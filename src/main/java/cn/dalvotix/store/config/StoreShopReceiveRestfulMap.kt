/*
 * Lists the shop receive paths on the wms-inv-hub base. Order calls sit under pdaattributetrans
 * and SKU line calls under pdaattributetransdetail.
 */
package cn.dalvotix.store.config

object StoreShopReceiveRestfulMap {
    private const val API_BASE = "/api/wms-inv-hub"
    const val API_CREATE_SHOP_RECEIVE = "$API_BASE/pdaattributetrans/create"
    const val API_SHOP_RECEIVE_ORDERS = "$API_BASE/pdaattributetrans/list"
    const val API_SHOP_RECEIVE_DETAILS = "$API_BASE/pdaattributetransdetail/list"
    const val API_SHOP_RECEIVE_DELETE_SKU = "$API_BASE/pdaattributetransdetail/delete"
    const val API_SHOP_RECEIVE_INSERT_SKU = "$API_BASE/pdaattributetransdetail/batchsave"
    const val API_QUREY_SKU = "$API_BASE/pdaattributetransdetail/getinventorys"
    const val API_SHOP_RECEIVE_EXECUTE = "$API_BASE/pdaattributetrans/exectattributetrans"
    /**
     * Skips API_BASE and points at wms-mst-center, so changing the base leaves this path
     * unchanged.
     */
    const val API_GET_WORK_SHOP_LIST = "/api/wms-mst-center/workshopcommon/autoqueryworkshoplist"
}
