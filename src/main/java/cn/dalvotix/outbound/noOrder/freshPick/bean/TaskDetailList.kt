/*
 * Wraps a count and a nullable list of task detail rows.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class TaskDetailList(var totalcount: Int, var fulfiltaskdetailhubdtolist: ArrayList<TaskDetailBean>?) : KeepAttr
