/*
 * Extends the shared order view with a paged order list, the current page index and an optional
 * overdue auto-cancel time.
 */
package cn.dalvotix.product.transcode.view

import cn.dalvotix.libbase.base.baseorder.BaseOrderView
import cn.dalvotix.product.transcode.bean.TransCodeOrderList

interface TransCodeOrdersView : BaseOrderView {
    fun setOrderList(data: TransCodeOrderList)

    fun getPageIndex(): Int
    fun setOverdueAutoCancellation(time: String?)
}
