/*
 * Contract for the step-three screen, which exposes its two scan inputs and a complete button that
 * can be shown or hidden.
 */
package cn.dalvotix.outbound.allot.view

import android.content.Context

import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes

interface AllocateStepThreeView {
    fun ctx(): Context?
    fun onTaskComplete(transferModel: TransferCheckDeliverHubRes)
    /**
     * Each state setter takes the input it changes, so the same calls can restyle either of the
     * exposed scan inputs.
     */
    fun setError(wmsInputView: WmsInputView)
    fun setDisable(wmsInputView: WmsInputView)
    fun setComplete(wmsInputView: WmsInputView)
    fun setInput(wmsInputView: WmsInputView)
    val wmsInputViewScanParcelNo: WmsInputView
    val wmsInputViewScanAllotLoad: WmsInputView
    fun setLoading(wmsInputView: WmsInputView)
    fun showCompleteButton()
    fun hideCompleteButton()
}
