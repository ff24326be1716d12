/*
 * Callbacks for a quantity-entry receipt screen: loading toggles, header data, goods results and a
 * receipt print model, plus outcomes for closing a board, finishing a task and verifying, and the
 * same four input-state setters.
 */
package cn.dalvotix.inbound.containerreceipt.view

import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.printmoudle.model.ContainerReceiptPrintModel

import java.util.ArrayList

interface RecordOrderInputNumberView {
    fun showLoading()
    fun closeLoading()
    fun onReceiptComplete(model: ContainerReceiptPrintModel)
    fun showHeadData(model: HeadByIdResopnse)
    /**
     * Either the record or the id list may be null, so implementations must be able to move on
     * without them.
     */
    fun enterNextActivity(model: ScanBoardResponse?, ids: ArrayList<String>?)
    fun onGoodsRequestComplete(model: CheckGoodsModelResponse)
    fun setError()
    fun setInput()
    fun setLoading()
    fun setComplete()
    fun finishActivity()
    fun onCloseBoardComplete()
    fun onTaskComplete()
    /**
     * This verification callback carries no result, unlike the one in LpnInputView.
     */
    fun onVerifyComplete()
}
