/*
 * One SKU shown on a price tag. The prices are strings, defaulting to "0", "0" and empty when
 * omitted.
 */
package cn.dalvotix.store.pricetag.bean

import cn.dalvotix.libbase.base.KeepAttr

data class PriceTagSkuInfo(
        var skudisplayname: String,
        var barcode: String,
        var specprop: String,
        var defaultprice: String? = "0",
        var promotionprice: String? = "0",
        var memberprice: String? = "",
        var originskucode: String? = "") : KeepAttr
