/*
 * Bottom-sheet contract for combining receipts: reports the associated receipt ids, errors and
 * loading state.
 */
package cn.dalvotix.inbound.query.view

import cn.dalvotix.libbase.widget.BaseBottomSheetView

interface QueryCombineView : BaseBottomSheetView {
    fun associateReceiptSuccess(data: ArrayList<String>)
    fun getError()
    fun loading()
}
