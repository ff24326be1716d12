/*
 * Bottom-sheet view contract for a rolling stocktake's details. It has success callbacks for the
 * detail list, the second-take list, toSecond, quantity correction and adjustment execution, and
 * it has only one error callback, for the detail list.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.view

import android.content.Context

import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollExcuteAdjustModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.libbase.widget.BaseBottomSheetView

interface IRollingDetailListView : BaseBottomSheetView {

    fun getCtx(): Context
    fun showLoading()
    fun hideLoading()
    fun onGetDetailListError()

    fun onGetDetailListSuccess(data: RollStockTaskModel)
    fun onGetSecondTakeListSuccess(model: RollStockTaskModel)
    fun toSecondSuccess()
    fun correctQtySuccess()
    fun onExcuteAdjustSuccess(adjustModel: RollExcuteAdjustModel)
}
