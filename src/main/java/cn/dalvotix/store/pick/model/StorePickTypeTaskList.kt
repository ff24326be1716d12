/*
 * Wraps a list of pick task items, each carrying createtime, orderno, taskgroupid and
 * towarehousename.
 */
package cn.dalvotix.store.pick.model

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

/**
 * The list is a mutable ArrayList in a var, so holders can edit or replace it.
 */
data class StorePickTypeTaskList(var list: ArrayList<StorePickTypeTaskItem>) :
    KeepAttr {
    data class StorePickTypeTaskItem(
        var createtime: String,
        var orderno: String,
        var taskgroupid: String,
        var towarehousename: String
    ) : KeepAttr
}
