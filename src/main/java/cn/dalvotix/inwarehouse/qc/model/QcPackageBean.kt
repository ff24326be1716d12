/*
 * Mutable carton record; both item counts are Doubles and every other field is a non-null string.
 */
package cn.dalvotix.inwarehouse.qc.model

import cn.dalvotix.libbase.base.KeepAttr

data class QcPackageBean(var cartonno: String, var skuitemnum: Double, var skutotalnum: Double, var deliveryhubno: String, var vendorname: String, var sourcenos: String) : KeepAttr
