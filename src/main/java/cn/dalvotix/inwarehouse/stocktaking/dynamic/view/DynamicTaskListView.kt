/*
 * Contract that ActivityDynamicTaskOverView implements. The task-list fetch reports loading, then
 * success with a possibly null group, or error.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.view

import android.content.Context

import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.wms_native.basebean.DynamicTaskGroup

interface DynamicTaskListView : BaseBottomSheetView {
    fun getTaskListSuccess(data: DynamicTaskGroup?)
    fun getTaskListError()
    fun getTaskListLoading()
    fun getIdString(id: Int): String
    fun getCtx(): Context
    fun correctQtySuccess()
}
