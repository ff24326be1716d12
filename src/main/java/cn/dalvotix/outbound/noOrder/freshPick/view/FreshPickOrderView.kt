/*
 * Screen contract supplying SKU, sharding-key, picked ship type and task-group type, receiving a
 * possibly null task list or one received task, and clearing the SKU.
 */
package cn.dalvotix.outbound.noOrder.freshPick.view

import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskList
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse

interface FreshPickOrderView {
    fun getSkuCode(): String
    fun getShardingKeyFieldValue(): String
    fun getShardingKeyFieldType(): Int
    fun getPickedShipType(): String
    fun getTaskGroupType(): Int
    fun showLoading(show: Boolean)
    fun setLoadingNormal()
    fun setOrderList(data: TaskList?)
    fun receiveSuccess(task: TaskResponse.TaskBean)
    fun clearSku()
}
