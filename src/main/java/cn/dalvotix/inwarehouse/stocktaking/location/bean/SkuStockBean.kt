/*
 * Pairs SKU code, name, barcode and unit with a nullable skuvolist of BatchBean rows.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class SkuStockBean(
    var skubarcode: String,
    var skucode: String,
    var skuname: String,
    var skuunit: String,
    val skuvolist: ArrayList<BatchBean>?
) : KeepAttr
