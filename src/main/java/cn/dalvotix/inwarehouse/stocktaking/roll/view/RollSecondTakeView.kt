/*
 * Second-take screen contract: show and hide loading, plus one success callback and one error
 * callback each for fetching the roll task and for executing the stocktake.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.view

import android.content.Context

import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockExcuteModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel

interface RollSecondTakeView {
    fun showLoading()
    fun hideLoading()
    fun onRequestRollTaskOk(taskModel: RollStockTaskModel)
    fun onRequestRollTaskError()

    fun onExecuteStockTakeOk(model: RollStockExcuteModel)
    fun onExecuteStockTakeError()

    fun getCtx(): Context
}
