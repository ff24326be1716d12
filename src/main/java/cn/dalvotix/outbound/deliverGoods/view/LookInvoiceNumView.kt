/*
 * Declares what the invoice list screen must provide: date-range and plate filters, the hub ID,
 * and a refresh flag. It also has callbacks that switch between content, exception and empty pages
 * and that end pull-to-refresh or load-more.
 */
package cn.dalvotix.outbound.deliverGoods.view

import android.content.Context
import cn.dalvotix.outbound.deliverGoods.adapter.LookInvoiceAdapter

interface LookInvoiceNumView {
    fun getContext(): Context?
    fun getCreateTimeStart(): String?
    fun getCreateTimeEnd(): String?
    fun getPlateNo(): String?
    fun getAdapter(): LookInvoiceAdapter?
    fun getDeliveryhubId(): String?
    fun isRefresh(): Boolean?
    fun setRefresh(isRefresh: Boolean?)

    fun onRefresh(isShowLoding: Boolean?)
    fun showContent()//展示加载展示页面
    fun showExceptionView()//展示加载异常页面
    fun showEmptyPage()//展示分站数据为空页面
    fun onShowLookInvoiceNumLoading()
    fun onHideLookInvoiceNumLoading()
    fun onRefreshComplete()//下拉刷新完成
    fun showLoadMoreNormal() //展示加载更多页面
}
