/*
 * Wraps a task group list, holding a count and nullable entries, together with a status flag.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class TaskGroupResponse(var data: TaskGroupList, var status: Boolean) : KeepAttr {
    class TaskGroupList constructor(var totalcount: Int, var fulfiltaskskugradehubbeans: ArrayList<TaskGroupBean>?) : KeepAttr
}
