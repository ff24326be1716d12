package cn.dalvotix.inbound.noOrderReceipt.bean

import cn.dalvotix.libbase.base.KeepAttr

/**
 *@desc   :详情列表Bean
 */
class NoneReceiptDetails(
        var rows: ArrayList<NoneReceiptDetail>?
        , var pageindex: Int
        , var total: Int
        , var totalpage: Int) : KeepAttr
