/*
 * Lists vendors by their showContent text and reports a tapped row's VendorBean to the one
 * listener registered through setItemClickListener. setData replaces the whole list and redraws.
 */
package cn.dalvotix.inbound.noOrderReceipt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.noOrderReceipt.bean.VendorBean
import cn.zenviro.android.sutils.extensions.click

class AdapterSelectVendor : RecyclerView.Adapter<AdapterSelectVendor.SelectVendorHolder>() {

    private var mData: ArrayList<VendorBean> = arrayListOf()

    /**
     * Stays null until setItemClickListener is called, so taps before then do nothing.
     */
    private var mItemClickListener: ((VendorBean) -> Unit)? = null

    /**
     * Copies the items into the adapter's own list, so later additions to or removals from the
     * passed list do not show until setData is called again.
     */
    fun setData(list: List<VendorBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setItemClickListener(listener: ((VendorBean) -> Unit)) {
        mItemClickListener = listener
    }

    inner class SelectVendorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var mSelectVendorItem: TextView

        init {
            mSelectVendorItem = itemView.findViewById(R.id.mSelectVendorItem)
        }
    }

    override fun onBindViewHolder(holder: SelectVendorHolder, position: Int) {
        holder.mSelectVendorItem.text = mData[position].showContent
        holder.itemView.click {
            // Passes the item at the position this row was bound with.
            mItemClickListener?.invoke(mData[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): SelectVendorHolder {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.wms_item_select_vendor, parent, false)
        return SelectVendorHolder(inflate)
    }

    override fun getItemCount(): Int = mData.size
}
