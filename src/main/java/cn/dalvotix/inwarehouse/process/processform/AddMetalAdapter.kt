/*
 * Shows a list of AddMetalBean rows in a RecyclerView, each with the item's name and its count
 * followed by its unit. Callers append or remove rows through addData and deleteData, and read the
 * same live list back through getData. Each change redraws the whole list rather than a single
 * row.
 */
package cn.dalvotix.inwarehouse.process.processform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.AddMetalBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont

class AddMetalAdapter(mIAddMetalView: IAddMetalView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mIAddMetalView: IAddMetalView = mIAddMetalView

    /**
     * This is the only backing list, and getData hands out this same instance, so a change made
     * through that reference shows only after a notify call.
     */
    private val mDatas: ArrayList<AddMetalBean> = ArrayList()

    fun addData(additem: AddMetalBean) {
        mDatas.add(additem)
        notifyDataSetChanged()
    }


    fun deleteData(deleteItem: AddMetalBean) {
        // Removes the first element that equals deleteItem under AddMetalBean's equals; if none
        // matches, the list is unchanged but is still redrawn.
        mDatas.remove(deleteItem)
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<AddMetalBean> {
        return mDatas
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AddMetalViewHolder
        val item: AddMetalBean? = mDatas[position]
        viewHolder.mMetalName?.text = item?.skuname
        // The count goes through UiUtil.subZeroAndDot as text and the unit is appended with no
        // separator, e.g. a count that formats to "2" and unit "kg" display as "2kg".
        viewHolder.mMetalNum?.text = "${UiUtil.subZeroAndDot(item?.count.toString())}${item?.skuunit}"
        viewHolder.mMetalDelete?.setOnClickListener {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_add_metal, parent, false)
        return AddMetalViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Finds the three row views once when the holder is created, so binding only sets text and
     * listeners.
     */
    private class AddMetalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mMetalName: TextView? = null
        var mMetalNum: TextView? = null
        var mMetalDelete: IconFont? = null

        init {
            mMetalName = itemView.findViewById(R.id.mMetalName)
            mMetalNum = itemView.findViewById(R.id.mMetalNum)
            mMetalDelete = itemView.findViewById(R.id.mMetalDelete)
        }

    }
}
