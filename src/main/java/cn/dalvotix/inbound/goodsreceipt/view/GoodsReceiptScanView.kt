/*
 * View driven by GoodsReceiptScanPresenter. Header loading uses showLoading and closeLoading,
 * while SKU checks use setLoading, setComplete and setError, with results delivered to
 * onVerifyComplete.
 */
package cn.dalvotix.inbound.goodsreceipt.view

import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse

interface GoodsReceiptScanView {
    fun setLoading()
    fun showLoading()
    fun closeLoading()
    fun setComplete()
    fun setError()
    fun setInput()
    fun finishActivity()
    fun showHeadData(model: HeadByIdResopnse)
    fun onVerifyComplete(mode: CheckGoodsModelResponse)
}
