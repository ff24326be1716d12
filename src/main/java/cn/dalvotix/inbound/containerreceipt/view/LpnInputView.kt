/*
 * Callbacks a presenter uses for an LPN input screen: loading toggles, goods and verification
 * results, header data, closing the screen, and input-state changes.
 */
package cn.dalvotix.inbound.containerreceipt.view

import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse

interface LpnInputView {
    fun showLoading()
    fun closeLoading()
    fun onGoodsRequestComplete(model: CheckGoodsModelResponse)
    fun onVerifyComplete(model: ScanBoardResponse)
    fun finishActivity()
    fun showHeadData(model: HeadByIdResopnse)
    /**
     * These four setters take no arguments, so which state the input shows depends only on which
     * one is called.
     */
    fun setError()
    fun setInput()
    fun setLoading()
    fun setComplete()

}
