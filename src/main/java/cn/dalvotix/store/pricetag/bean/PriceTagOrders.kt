/*
 * One page of price-tag orders: the total and paging counters, plus the rows, which may be null.
 */
package cn.dalvotix.store.pricetag.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class PriceTagOrders(var total: Int,
                          var pageindex: Int,
                          var pagesize: Int,
                          var totalpage: Int,
                          var rows: ArrayList<PriceTagOrder>? ) : KeepAttr
