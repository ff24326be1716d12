/*
 * Holds the stock search request field names as properties that are read-only outside the object,
 * assigned once when the object initialises.
 */
package cn.dalvotix.inwarehouse.stock.constant

object StockSearchConstant {
    var STOCK_SEARCH_GOODS_NAME = ""
        private set

    var STOCK_SEARCH_STORAGE = ""
        private set

    var STOCK_SEARCH_PAGE_INDEX = ""
        private set

    var STOCK_SEARCH_WAREHOUSEID = ""
        private set

    init {
        STOCK_SEARCH_GOODS_NAME = "skuname"
        STOCK_SEARCH_STORAGE = "locationcode"
        STOCK_SEARCH_PAGE_INDEX = "pageindex"
        STOCK_SEARCH_WAREHOUSEID = "warehouseid"
    }
}
