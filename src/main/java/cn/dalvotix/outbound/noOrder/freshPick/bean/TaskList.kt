/*
 * Wraps a count and a nullable list of TaskResponse task entries.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class TaskList(var totalcount: Int, var fulfiltaskgrouphubbeans: ArrayList<TaskResponse.TaskBean>?) : KeepAttr
