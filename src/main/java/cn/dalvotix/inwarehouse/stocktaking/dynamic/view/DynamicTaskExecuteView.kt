/*
 * Callbacks for a task execution screen: the SKU code check, source store check and task finishing
 * each report loading, then success or error.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.view

import cn.dalvotix.libbase.base.SimpleResultModel

interface DynamicTaskExecuteView {

    fun getStringById(id: Int): String
    fun checkSkuCodeSuccess()
    fun checkSkuCodeError()
    fun checkSkuCodeLoading()

    fun checkFromStoreSuccess()
    fun checkFromStoreError()
    fun checkFromStoreLoading()

    fun finishTask(data: SimpleResultModel)
    fun finishTaskLoading()
    fun finishTaskError()

}
