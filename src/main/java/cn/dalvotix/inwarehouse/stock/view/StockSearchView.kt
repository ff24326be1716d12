/*
 * Callbacks that a stock search screen implements so StockSearchPresenter can deliver results,
 * errors, the stocktake-period answer and loading changes.
 */
package cn.dalvotix.inwarehouse.stock.view

import cn.dalvotix.inwarehouse.stock.bean.StockSearchData

interface StockSearchView {

    /**
     * 关闭页面
     */
    fun finishActivity()

    fun onSearchListResult(data: StockSearchData, page: Int)

    fun onSearchErrorResult()

    fun onSearchNoResult(data: StockSearchData)

    fun isStockPeriod(isPeriod: Boolean, isStock: String)

    fun showLoading()

    fun closeLoading()
}
