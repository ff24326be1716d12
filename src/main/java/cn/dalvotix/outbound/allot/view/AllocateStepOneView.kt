/*
 * Contract for the step-one screen: nullable context, closing itself, an int-coded input state and
 * receiving a completed transfer result.
 */
package cn.dalvotix.outbound.allot.view

import android.content.Context

import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes

interface AllocateStepOneView {
    fun ctx(): Context?

    fun finishActivity()

    fun setInputViewState(state: Int)
    fun onTaskComplete(transferModel: TransferCheckDeliverHubRes)
}
