/*
 * View contract for a load scan step: its own five input states, a matching set for a second
 * container scan field, a parcel-frame input switch, and a CheckDeliverHubRes setter and getter.
 */
package cn.dalvotix.outbound.closeBox.view

import android.content.Context
import cn.dalvotix.outbound.closeBox.bean.CheckDeliverHubRes

interface ScanLoadView {
    fun ctx(): Context?
    fun setInput()
    fun setDisable()
    fun setError()
    fun setLoading()
    fun setComplete()
    fun setScanContainerInput()
    fun setScanContainerDisable()
    fun setScanContainerError()
    fun setScanContainerLoading()
    fun setScanContainerComplete()
    fun setParcelFrameInput()
    fun setCheckDeliverHubRes(checkDeliverHubRes: CheckDeliverHubRes)
    fun getCheckDeliverHubRes(): CheckDeliverHubRes
}
