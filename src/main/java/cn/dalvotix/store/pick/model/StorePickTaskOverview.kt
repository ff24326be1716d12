/*
 * Summarizes one pick task group; the SKU count, cube and weight totals are Strings, so callers
 * parse them before arithmetic.
 */
package cn.dalvotix.store.pick.model

import cn.dalvotix.libbase.base.KeepAttr

data class StorePickTaskOverview(
    var orderno: String,
    var skucount: String,
    var skucubetotal: String,
    var skukindcount: String,
    var skuweighttotal: String,

    var sourcetype: Int,
    var sourcetypename: String,
    var taskcount: Int,
    var taskgroupid: String

) : KeepAttr
