/*
 * Describes one SKU: names, codes, unit, available quantity held as a string, lot and shelf-life
 * flags, and an optional allocated location.
 */
package cn.dalvotix.inwarehouse.move.fast.data

import cn.dalvotix.libbase.base.KeepAttr

data class SkuInfo(var skuname:String, var skucode:String, var barcode:String, var basicmeasurementunit:String,
                   var skuavailablqty:String,  var issetlotno:Boolean, var isshelflifemanagement:Boolean,
                   var shelflife: Int, var alloclocationname:String?, var alloclocationcode:String?, var alloclocationid:String?,
                   var standard:Boolean?) :
    KeepAttr
