/*
 * Shows inventory records in a RecyclerView, with an optional header view placed at position 0.
 * setData copies records into an internal list and redraws everything. Once a header is set, every
 * adapter position after it maps to data index position minus one, and the item count grows by
 * one. Header holders reuse the single stored header view. Row holders look up the SKU name and
 * the two quantity views, and onBindViewHolder fills them from the record at the mapped index.
 */
package cn.dalvotix.inwarehouse.move.fast.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.fast.data.InventoryBean
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView

class AdapterFastMoveProduct : RecyclerView.Adapter<AdapterFastMoveProduct.FastMoveViewHolder>() {

    /**
     * getData returns this same list object, so a change a caller makes to it is shown only after
     * a later notify.
     */
    private var mData = ArrayList<InventoryBean>()
    private var mHeaderView: View? = null
    /**
     * Null or empty input clears the list. Either way the whole list is refreshed, e.g. passing
     * null after three rows leaves only the header, if one was set.
     */
    fun setData(data: ArrayList<InventoryBean>?) {
        if (data != null && data.size > 0) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        } else {
            mData.clear()
            notifyDataSetChanged()
        }
    }

    fun getData(): ArrayList<InventoryBean> = mData

    override fun getItemViewType(position: Int): Int = if (mHeaderView != null && position == 0)TYPE_HEADER else TYPE_NORMAL

    /**
     * The insert notification at 0 shifts the existing rows down by one position.
     */
    fun setHeaderView(headerView: View) {
        mHeaderView = headerView
        notifyItemInserted(0)
    }


    override fun onBindViewHolder(holder: FastMoveViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // the header, when present, occupies position 0
            val model = mData[if (mHeaderView == null) position else position - 1]
            holder.mItemMoveSkuName?.text = model.skuname
            // qtyallocated feeds the occupy row and qtyonhand the inventory row, both formatted by
            // the same UiUtil call.
            holder.mItemMoveOccupy?.setRightText(UiUtil.centToYuanDeleteZeroString(model.qtyallocated))
            holder.mItemMoveInventory?.setRightText(UiUtil.centToYuanDeleteZeroString(model.qtyonhand))
        }
    }

    /**
     * E.g. three records plus a header give four items.
     */
    override fun getItemCount(): Int = if (mHeaderView == null) mData.size else mData.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastMoveViewHolder {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return FastMoveViewHolder(mHeaderView!!)
        }
        // The view is inflated from the application instance rather than from parent.context. It
        // is not attached, because the RecyclerView attaches it itself.
        val view = LayoutInflater.from(YHWMSApplication.getInstance()).inflate(R.layout.wms_item_move_products, parent, false)
        return FastMoveViewHolder(view)
    }

    companion object {
        const val TYPE_HEADER: Int = 0
        const val TYPE_NORMAL: Int = 1
    }


    inner class FastMoveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemMoveSkuName: TextView? = null

        var mItemMoveInventory: LeftRightTextView? = null

        var mItemMoveOccupy: LeftRightTextView? = null

        init {
            // The header has none of the row ids, so its fields stay null and binding uses safe
            // calls.
            if (itemView != mHeaderView) {
                mItemMoveSkuName = itemView.findViewById(R.id.mItemMoveSkuName)
                mItemMoveInventory = itemView.findViewById(R.id.mItemMoveInventory)
                mItemMoveOccupy = itemView.findViewById(R.id.mItemMoveOccupy)
            }
        }

    }
}
