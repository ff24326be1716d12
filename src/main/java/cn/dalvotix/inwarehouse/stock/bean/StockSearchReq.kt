/*
 * Carries stock search filters: the page index and location filters may be null, while the SKU
 * fields default to empty.
 */
package cn.dalvotix.inwarehouse.stock.bean

import cn.dalvotix.libbase.base.KeepAttr

class StockSearchReq : KeepAttr {
    var pageindex:Int?=null
    var warehouseid :String? = null
    var locationcode :String? = null
    var lpncode :String? = null
    var skucode : String = ""
    var skuname: String = ""
}
