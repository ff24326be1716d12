/*
 * Callbacks a view implements to toggle loading, receive a loaded ReplenishReceiveTask, toast on
 * an empty model and finish.
 */
package cn.dalvotix.inwarehouse.replenish.view

import cn.dalvotix.inwarehouse.replenish.response.ReplenishReceiveTask

interface ReplenishReceiverTaskView {
    fun showLoading()

    fun closeLoading()

    fun onRequestTaskComplete(mReplenishReceiveTask: ReplenishReceiveTask)

    fun showNullModelToast()

    fun finishActivity()
}
