/*
 * Callbacks the detail presenter drives: loading toggles and query results.
 */
package cn.dalvotix.outbound.dividePick

import cn.dalvotix.outbound.dividePick.responsemodel.DPScanBoxResponse

interface DividePickDetailView {
    fun setData(data: DPScanBoxResponse?)
    fun showLoading(show: Boolean)
}
