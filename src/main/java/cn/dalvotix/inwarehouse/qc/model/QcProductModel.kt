/*
 * Mutable product record; barcode and packingqty may be null, but skucode and skuname may not.
 */
package cn.dalvotix.inwarehouse.qc.model

import cn.dalvotix.libbase.base.KeepAttr

data class QcProductModel(var barcode: String?, var skucode: String, var skuname: String, var packingqty: String?) : KeepAttr
