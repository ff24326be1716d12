/*
 * Describes a SKU with barcode, codes, name, unit, usable quantity, discount settings and an
 * optional lot list; as a data class it compares and copies by all thirteen constructor values.
 */
package cn.dalvotix.common.store.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class SkuInfo(var barcode: String?, var numberperpiece: String?, var skucode: String?, var skuname: String?, var unit: String?,
                   var usableqty: String?, var discountskucode: String? = "", var discountskuflag: Boolean? = false, var editflag: Boolean? = true,
                   var qtydiscount: String?,var lotnodetails: ArrayList<LotInfo>?,var isweighing: Boolean? = false,var standard: Boolean? = false) : KeepAttr
