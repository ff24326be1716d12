package cn.dalvotix.inbound.noOrderReceipt.bean

import cn.dalvotix.libbase.base.KeepAttr

/**
 * Returned by checksku. A null or empty id is sent as an empty receiptdetailid when the quantity
 * is updated.
 */
class NoneReceiptSku(var receivedqty: String? = "0",//已收货数量
                     var skubarcode: String? = "",//sku条形码
                     var skucode: String,//sku编码
                     var skuname: String,//sku名称
                     var skuspec: String? = "",//sku规格
                     var skuunit: String?,//sku单位
                     var id: String?,//入库单明细id
                     var isstandard: Boolean? = true,//是否标准 true:标准 false:非标准
                     var locationid: String?,//库位id
                     var locationname: String?//库位名称
) : KeepAttr
