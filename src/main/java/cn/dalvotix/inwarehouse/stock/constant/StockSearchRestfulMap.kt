/*
 * Stock search endpoint paths, built at initialisation from the shared base path and read-only
 * outside.
 */
package cn.dalvotix.inwarehouse.stock.constant

object StockSearchRestfulMap {

    var API_BASE_API = ""
        private set
    var STOCK_SEARCH_DETAILS = ""
        private set

    init {
        API_BASE_API = "/api/wms-inventory-hub"
        STOCK_SEARCH_DETAILS = "$API_BASE_API/inventoryquery/searchinventroys"

    }
}
