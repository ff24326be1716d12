/*
 * View contract for a container scan step: a nullable Context, five input-state switches, and a
 * paired setter and getter for a CheckDeliverHubRes result.
 */
package cn.dalvotix.outbound.closeBox.view

import android.content.Context
import cn.dalvotix.outbound.closeBox.bean.CheckDeliverHubRes

interface ScanContainerView {
    fun ctx(): Context?
    fun setInput()
    fun setDisable()
    fun setError()
    fun setLoading()
    fun setComplete()
    fun setCheckDeliverHubRes(checkDeliverHubRes: CheckDeliverHubRes)
    fun getCheckDeliverHubRes(): CheckDeliverHubRes
}
