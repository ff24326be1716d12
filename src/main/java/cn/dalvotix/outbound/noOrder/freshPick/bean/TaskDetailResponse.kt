/*
 * Carries the task detail list under a single data field.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

class TaskDetailResponse (var data: TaskDetailList) :KeepAttr
