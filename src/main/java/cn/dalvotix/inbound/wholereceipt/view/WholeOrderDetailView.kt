/*
 * Declares the callbacks that the order detail presenter invokes for header, page and completion
 * results, along with loading, refresh and empty-state hooks for the implementing screen.
 */
package cn.dalvotix.inbound.wholereceipt.view

import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.wholereceipt.bean.PaginationDataBean

interface WholeOrderDetailView {
    fun showHeadData(model: HeadByIdResopnse)
    fun finishActivity()
    fun showErrorToast()
    fun showLoading()
    fun closeLoading()
    fun closeRefresh()
    fun showErrorPage()
    fun showNoDataPage()
    fun onLoadDataFailed()
    fun onLoadDataFinished(model: PaginationDataBean, page: Int)
    fun scanCompleteActivity()
}
