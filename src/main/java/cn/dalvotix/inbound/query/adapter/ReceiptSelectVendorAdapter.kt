/*
 * Shows vendors as a pickable list, one vendor per row. setData replaces the held rows and redraws
 * them all. A listener registered with setItemClickListener receives the VendorModel of the tapped
 * row.
 */
package cn.dalvotix.inbound.query.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.query.bean.VendorModel
import cn.zenviro.android.sutils.extensions.click

class ReceiptSelectVendorAdapter : RecyclerView.Adapter<ReceiptSelectVendorAdapter.VendorHolder>() {

    /**
     * The adapter owns this list, so later changes to the list passed to setData do not reach it.
     */
    private var mData: ArrayList<VendorModel> = ArrayList()
    private var mItemClickListener: ((VendorModel) -> Unit)? = null

    fun setData(data: List<VendorModel>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (VendorModel) -> Unit) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): VendorHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_select_vendor, parent, false)
        return VendorHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VendorHolder, position: Int) {
        // Row text joins code and name with a spaced dash, so code A01 and name North show as "A01
        // - North".
        holder.mSelectVendorItem.text = mData[position].vendorcode + " - " + mData[position].vendorname

        // The listener is looked up at tap time, so a listener set after binding still works, and
        // with none set nothing happens.
        holder.itemView.click {
            mItemClickListener?.invoke(mData[position])
        }
    }


    class VendorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mSelectVendorItem: TextView = itemView.findViewById(R.id.mSelectVendorItem)
    }
}
