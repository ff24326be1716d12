/*
 * Shows virtual warehouse numbers as a pickable list, one fromvirtualwhno per row. Callers load
 * rows with setData and register a listener that receives the model of the tapped row.
 */
package cn.dalvotix.inbound.query.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.query.bean.FromVirtualWhModel
import cn.zenviro.android.sutils.extensions.click

class ReceiptSelectFromVirtualWhAdapter : RecyclerView.Adapter<ReceiptSelectFromVirtualWhAdapter.VirtualWhNoHolder>() {

    /**
     * Owned by the adapter, so the caller's list is copied in rather than kept.
     */
    private var mData: ArrayList<FromVirtualWhModel> = ArrayList()
    private var mItemClickListener: ((FromVirtualWhModel) -> Unit)? = null

    /**
     * Replaces every row and redraws the whole list, so an empty list clears the display.
     */
    fun setData(data: List<FromVirtualWhModel>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (FromVirtualWhModel) -> Unit) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): VirtualWhNoHolder {
        // Uses the same row layout as the vendor picker, which holds one TextView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_select_vendor, parent, false)
        return VirtualWhNoHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VirtualWhNoHolder, position: Int) {
        holder.mSelectVendorItem.text = mData[position].fromvirtualwhno

        // The listener is read when the click happens, so one registered after binding still
        // applies, and with none registered a tap does nothing.
        holder.itemView.click {
            mItemClickListener?.invoke(mData[position])
        }
    }


    /**
     * Looks up the row's TextView once, when the holder is created, so binding does not search the
     * view tree again.
     */
    class VirtualWhNoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mSelectVendorItem: TextView = itemView.findViewById(R.id.mSelectVendorItem)
    }
}
