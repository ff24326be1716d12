/*
 * One page of price-tag SKU rows, with the total count and paging counters.
 */
package cn.dalvotix.store.pricetag.bean

import cn.dalvotix.libbase.base.KeepAttr

data class PriceTagDetails(
    var total: Int,
    var pageindex: Int,
    var pagesize: Int,
    var totalpage: Int,
    var rows: ArrayList<PriceTagDetail>?
) : KeepAttr
