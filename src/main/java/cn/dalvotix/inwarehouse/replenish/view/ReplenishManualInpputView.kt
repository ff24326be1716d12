/*
 * Callbacks a view implements to switch between complete, loading, error and input states, show or
 * close loading, receive a ReplenishReceiveTask and finish.
 */
package cn.dalvotix.inwarehouse.replenish.view

import cn.dalvotix.inwarehouse.replenish.response.ReplenishReceiveTask

interface ReplenishManualInpputView {
    fun setComplete()
    fun setLoading()
    fun setError()
    fun setInput()
    fun showLoading()
    fun closeLoading()
    fun onRequestTaskComplete(dataModel: ReplenishReceiveTask)
    fun showNullModelToast()
    fun finishActivity()
}
