/*
 * Callbacks for a goods-scanning receipt screen: loading toggles, header data, a verification
 * result, input-state setters, and a print model delivered when a board closes.
 */
package cn.dalvotix.inbound.containerreceipt.view

import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.printmoudle.model.ContainerReceiptPrintModel

interface RecordOrderScanGoodesView {
    fun showLoading()
    fun closeLoading()
    fun showHeadData(model: HeadByIdResopnse)
    fun onVerifyComplete(model: CheckGoodsModelResponse)
    fun finishActivity()
    /**
     * Closing a board here hands over a print model, unlike the argument-free close callback in
     * RecordOrderInputNumberView.
     */
    fun onCloseBoardComplete(model: ContainerReceiptPrintModel)
    fun setError()
    fun setInput()
    fun setLoading()
    fun setComplete()

    /***
     * 进入平板作业
     */
    fun enterNextActivity(model: ScanBoardResponse?)
}
