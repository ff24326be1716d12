package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 查询发车单
 */
class LookInvoiceNumEvent : KeepAttr {
    var deliveryhubno: String? = null //分拨编号
    var warehouseid: String? = null //仓库id
    var distributionno: String? = null //发车批次编号
    var vehicleno: String? = null //车牌号
    var carrierid: String? = null //承运商id
    /**
     * The time bounds are plain strings, and no format is checked here.
     */
    var createtimestart: String? = null //开始时间
    var createtimeend: String? = null //结束时间
    var pageindex: String? = null //当前页码
}
