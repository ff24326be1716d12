/*
 * Contract a no-order screen offers: editable start/end dates, a type array, a loading toggle,
 * date pickers and adapter setting.
 */
package cn.dalvotix.outbound.noOrder.base

import androidx.recyclerview.widget.RecyclerView

interface NoOrderBaseView{
    var startTime: String

    var endTime: String

    val type: IntArray

    fun showLoading(show:Boolean)

    fun chooseStartTime()

    fun chooseEndTime()

    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>)

}
