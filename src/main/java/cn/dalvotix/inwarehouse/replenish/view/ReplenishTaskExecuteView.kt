/*
 * Callbacks for the replenish-execution screen. The interface extends BaseBottomSheetView and
 * ValidProductView, so one implementer also serves both of those contracts. Checks of the source
 * and target store each report loading, success and error through separate methods. Count
 * confirmation and task finishing follow the same split. getCtx and getIdString hand out a Context
 * and strings by resource id.
 */
package cn.dalvotix.inwarehouse.replenish.view

import android.content.Context
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataList
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.validsku.ValidProductView
import cn.dalvotix.libbase.widget.BaseBottomSheetView

interface ReplenishTaskExecuteView: BaseBottomSheetView, ValidProductView {
    fun showLoading()
    fun closeLoading()
    fun getToDoTask(data: ReplenishDetailDataList)
    fun finishActivity()
    fun loadToReceiveTask()
    fun checkSkuCodeLoading()
    fun checkFromStoreSuccess()
    fun checkToStoreSuccess()
    fun checkToStoreError()
    fun checkToStoreLoading()
    fun checkFromStoreLoading()
    fun checkFromStoreError()
    fun occupancyStock(data: SimpleResultModel)
    fun confirmCountLoading()
    fun confirmCountSuccess()
    fun getCtx(): Context
    fun finishTaskLoading()
    fun finishTask()
    fun finishTaskError()
    fun getIdString(id:Int):String
}
