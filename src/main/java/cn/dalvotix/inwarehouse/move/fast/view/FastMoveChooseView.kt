/*
 * Contract for a bottom-sheet view that hands out and receives lists of CompanyModel, toggles a
 * loading state, and exposes itself as BaseBottomSheetView plus its Android Context.
 */
package cn.dalvotix.inwarehouse.move.fast.view

import android.content.Context

import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.wms_native.basebean.CompanyModel

interface FastMoveChooseView : BaseBottomSheetView {
    fun getCompanyList(): ArrayList<CompanyModel>
    fun loading()
    fun hideLoading()
    fun setCompanyList(model : ArrayList<CompanyModel>?)
    fun getBaseBottomSheetView() : BaseBottomSheetView
    fun getContext(): Context
}
