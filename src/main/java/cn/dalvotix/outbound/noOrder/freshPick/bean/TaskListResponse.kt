/*
 * Carries the task list under a single data field.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

class TaskListResponse (var data: TaskList): KeepAttr
