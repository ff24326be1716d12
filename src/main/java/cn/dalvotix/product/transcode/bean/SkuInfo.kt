/*
 * Holds SKU data; unit and available inventory may be null.
 */
package cn.dalvotix.product.transcode.bean

import cn.dalvotix.libbase.base.KeepAttr

class SkuInfo(
        var skucode: String,
        var skuname: String,
        var unit: String?,
        var availableinventory: String?
) : KeepAttr {
}
