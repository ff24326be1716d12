/*
 * Holds one SKU on a price tag: its id, name, spec, quantity, price and barcode, all as nullable
 * strings.
 */
package cn.dalvotix.store.pricetag.bean

import cn.dalvotix.libbase.base.KeepAttr

data class PriceTagDetail(
    var id: String? = "",                 //skuid
    var skudisplayname: String? = "",     //商品名称
    var specprop: String? = "",           //规格
    var skunum: String? = "0",            //商品数量
    var defaultprice: String? = "",       //商品价格
    var barcode: String? = ""             //商品条码
) : KeepAttr
