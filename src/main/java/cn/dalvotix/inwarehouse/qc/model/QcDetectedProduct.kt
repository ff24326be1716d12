/*
 * Mutable record of one detected product, with its quantities held as strings; barcode, id,
 * qcfinishqty and packingqty may be null.
 */
package cn.dalvotix.inwarehouse.qc.model

import cn.dalvotix.libbase.base.KeepAttr

data class QcDetectedProduct(var barcode: String?, var qcfinishqty: String?, var packingqty: String?, var qcqty: String, var skucode: String, var skuname: String, var id: String?) : KeepAttr
