/*
 * View contract that repeats GoodsReceiptScanView's loading, error, input and header methods. Here
 * onVerifyComplete takes no argument, and the check result arrives through onGoodsRequestComplete.
 */
package cn.dalvotix.inbound.goodsreceipt.view

import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse

interface GoodsReceiptInputNumberView {
    fun setLoading()
    fun showLoading()
    fun closeLoading()
    fun setComplete()
    fun setError()
    fun setInput()
    fun finishActivity()
    fun showHeadData(model: HeadByIdResopnse)
    fun onVerifyComplete()
    fun onTaskComplete()
    fun onGoodsRequestComplete(model: CheckGoodsModelResponse)
}
