/*
 * Holds one row parsed from the location-details response; only skucode and skuname are non-null.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.bean

import cn.dalvotix.libbase.base.KeepAttr

class BatchBean(
    var firstqtyactual: String?,
    var produceddate: String?,
    var skubarcode: String?,
    var skucode: String,
    var skuname: String,
    var skuunit: String?
) : KeepAttr
