/*
 * Contract for the transfer to-do list screen: loading indicator, results tagged with their page,
 * empty and error pages, and failure messages.
 */
package cn.dalvotix.outbound.allot.view

import android.content.Context

import cn.dalvotix.outbound.allot.bean.TransferTodoListRes

interface AllocateToTransferListView {
    fun ctx(): Context?
    fun showLoading(show: Boolean)
    fun onLoadDataFinished(transferTodoList: TransferTodoListRes, page: Int)
    fun showNoDataPage()
    fun showErrorPage()
    fun onLoadDataFailed(message: String? = "")
}
