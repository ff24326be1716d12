/*
 * Carries one product's details as mutable fields with no logic of its own. Available stock stays
 * a nullable string that callers must parse, while shelflife is a plain Int day count.
 */
package cn.dalvotix.store.fastmove.model

import cn.dalvotix.libbase.base.KeepAttr

data class SkuInfo(var skuname: String, //商品名称
                   var skucode: String, //商品编码
                   var barcode: String, //商品条码
                   var unit: String?, //商品单位
                   var skuavailablqty: String?, //商品剩余可用库存
                   var issetlotno: Boolean, //是否设置批次号
                   var isshelflifemanagement: Boolean?, //是否开启有效期管理
                   var shelflife: Int, //保质期天数
                   var standard: Boolean?) : KeepAttr //是否标准化
