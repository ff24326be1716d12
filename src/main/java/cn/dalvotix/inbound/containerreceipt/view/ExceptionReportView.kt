/*
 * Callbacks for a bottom-sheet report view: loading toggles, filling the reason list and a success
 * notice, plus a Context for callers.
 */
package cn.dalvotix.inbound.containerreceipt.view

import android.content.Context

import cn.dalvotix.inbound.containerreceipt.model.ExceptionReasonModel
import cn.dalvotix.libbase.widget.BaseBottomSheetView

interface ExceptionReportView : BaseBottomSheetView {
    fun showLoading()

    fun closeLoading()

    fun setData(data: List<ExceptionReasonModel>)

    /**
     * Supplies a Context, which implementers must provide as a property.
     */
    val context: Context

    fun onReportSuccess()
}
