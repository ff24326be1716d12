package cn.dalvotix.inbound.newcontainerreceipt.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 容器收货 SKU 模型
 */
data class ContainerReceiptSku(
    /** 装箱数量 */
    var packedqty: String? = "",
    var receiptcontainerdetailid: String? = "",
    var receiptcontainerid: String? = "",
    var receivedqty: String? = "0",
    var skubarcode: String? = "",
    var skucode: String? = "",
    var skuname: String? = "",
    var warehouseid: String? = "",
    /** 单位 */
    var skuunit: String? = "",
) : KeepAttr
