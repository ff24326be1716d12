package cn.dalvotix.inbound.noOrderReceipt.bean

import cn.dalvotix.libbase.base.KeepAttr

/**
 *@desc   :详情item bean
 */

class NoneReceiptDetail(
        var id: String
        , var receiptid: String
        , var receiptno: String
        , var receivedqty: String
        , var receiptstatus: Int
        , var receiptstatusname: String
        , var skubarcode: String
        , var skucode: String
        , var skuname: String
        , var skuid: String
        , var pono: String
        , var skuspec: String
        , var skuunit: String) : KeepAttr
