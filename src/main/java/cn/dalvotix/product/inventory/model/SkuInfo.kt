/*
 * Plain SKU record: skuspec and discountskuqty default to empty strings, while the nullable skuqty
 * and isbatchmanagement have no default and must always be passed.
 */
package cn.dalvotix.product.inventory.model

import cn.dalvotix.libbase.base.KeepAttr

class SkuInfo(
        var barcode: String,
        var id: String,
        var skucode: String,
        var skuname: String,
        var skuqty: String?,
        var skuspec: String? = "",
        var discountskuqty: String? = "",
        var isbatchmanagement: Int?
) : KeepAttr
