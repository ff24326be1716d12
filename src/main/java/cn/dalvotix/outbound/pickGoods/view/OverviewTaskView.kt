/*
 * Callbacks for loading and for the received task or a failure.
 */
package cn.dalvotix.outbound.pickGoods.view

import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel

interface OverviewTaskView {
    fun loading()
    fun getTaskSuccess(taskModel: ReceiveTaskResModel)
    fun loadError()
}
