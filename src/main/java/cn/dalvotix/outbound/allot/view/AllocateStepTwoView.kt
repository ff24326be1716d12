/*
 * Contract for the step-two screen: nullable context, an int-coded input state and receiving a
 * completed transfer result.
 */
package cn.dalvotix.outbound.allot.view

import android.content.Context

import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes

interface AllocateStepTwoView {
    fun ctx(): Context?

    fun setInputViewState(state: Int)
    fun onTaskComplete(transferModel: TransferCheckDeliverHubRes)
}
