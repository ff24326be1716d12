/*
 * Callbacks a presenter calls to drive a goods-attribute check screen: show results, toggle
 * loading, close, or continue with a record that may be null.
 */
package cn.dalvotix.inbound.containerreceipt.view

import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsAttributesResponse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse

interface CheckGoodsAttributesView {
    fun showListData(t: CheckGoodsAttributesResponse)
    fun showLoading()
    fun closeLoading()
    fun finishActivity()
    fun enterNextActivity(model: ScanBoardResponse?)
}
