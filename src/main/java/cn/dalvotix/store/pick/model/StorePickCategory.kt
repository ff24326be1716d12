/*
 * Holds one pick task source: its name, type and task group count.
 */
package cn.dalvotix.store.pick.model

import cn.dalvotix.libbase.base.KeepAttr

data class StorePickCategory(
    var taskgroupcount: Int,
    var tasksourcename: String,
    var tasksourcetype: Int
) :
    KeepAttr
