/*
 * Asks for one page of loaded records, with the page index kept as a string; every field is a
 * nullable string that starts as null.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 已装车页面
 */
class LoadedPagesEvent : KeepAttr {
    var warehouseid: String? = null //仓库id
    var pageindex: String? = null //当前页码
    var dispatchid: String? = null //调度id
    var externno: String? = null
    var dispatchno: String? = null //调度编号
    var carrierid: String? = null //承运商id
}
