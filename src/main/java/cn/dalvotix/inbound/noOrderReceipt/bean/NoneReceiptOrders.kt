/*
 * Carries one page of no-order receipt orders with its paging numbers: total count, current page,
 * page size and page count.
 */
package cn.dalvotix.inbound.noOrderReceipt.bean

import cn.dalvotix.libbase.base.KeepAttr

class NoneReceiptOrders(var total: Int,//总数
                        var pageindex: Int,//当前页码
                        var pagesize: Int,//每页条数
                        var totalpage: Int,//总页数
                        var rows: ArrayList<NoneReceiptOrder>) : KeepAttr {
}
