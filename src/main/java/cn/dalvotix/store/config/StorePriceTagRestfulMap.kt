/*
 * Lists the price tag paths, each prefixed with API_BASE, so changing the base moves all seven at
 * once. Order-level calls (list, create, close) sit under pricetag, while detail lines, SKU checks
 * and SKU info sit under pricetagdetail.
 */
package cn.dalvotix.store.config

object StorePriceTagRestfulMap {
    private const val API_BASE = "/api/wms-inv-center"
    /**
     * 调整单列表
     */
    const val API_PRICE_TAG_LIST = "${API_BASE}/pricetag/getpricetaglist"

    /**
     * 新增调整单
     */
    const val API_PRICE_TAG_CREATE = "${API_BASE}/pricetag/buildpricetag"

    /**
     * 调整单明细列表
     */
    const val API_PRICE_TAG_DETAILS = "${API_BASE}/pricetagdetail/getpricetagdetaillist"

    /**
     * 关闭调整单
     */
    const val API_PRICE_TAG_CLOSE = "${API_BASE}/pricetag/closepricetag"

    /**
     * 新增SKU,校验SKU
     */
    const val API_PRICE_TAG_ADD_SKU = "${API_BASE}/pricetagdetail/buildpricetagdetail"

    /**
     * 删除SKU
     */
    const val API_PRICE_TAG_DELETE = "${API_BASE}/pricetagdetail/deletepricetagdetail"

    /**
     * 获取SKU信息
     */
    const val API_PRICE_TAG_GET_SKU_INFO = "${API_BASE}/pricetagdetail/getskuinfo"
}
