/*
 * View contract for a substation scan: nullable Context plus five input-state switches.
 */
package cn.dalvotix.outbound.closeBox.view

import android.content.Context

interface ScanSubstationView {
    fun ctx(): Context?
    fun setInput()
    fun setDisable()
    fun setError()
    fun setLoading()
    fun setComplete()
}
