/*
 * Screen contract that toggles loading, receives a possibly null task group list, and is told of
 * an already received task.
 */
package cn.dalvotix.outbound.noOrder.freshPick.view

import cn.dalvotix.outbound.noOrder.freshPick.bean.ReceiveTaskResult
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskGroupResponse

interface FreshPickGroupView {
    fun showLoading(show: Boolean)
    fun setLoadingNormal()
    fun setGroupData(data: TaskGroupResponse.TaskGroupList?)

    /**
     * 已有接单的任务
     */
    fun hasReceivedTask(data: ReceiveTaskResult)
}
