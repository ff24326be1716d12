/*
 * Shows read-only outbound rows, each with a delete icon. A tap is passed to the listener
 * registered through setItemDeleteListener along with the row id and position. The adapter never
 * removes a row itself; the row stays until the caller invokes deleteItem, which drops it from the
 * list and animates the removal.
 */
package cn.dalvotix.store.shopreceive.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.bean.ShopReceiveDetailInfo
import cn.zenviro.android.sutils.extensions.click

class ShopReceiveDetailAdapter : RecyclerView.Adapter<ShopReceiveDetailAdapter.ShopReceiveDetailHolder>() {
    private var mData = ArrayList<ShopReceiveDetailInfo>()

    /**
     * Null until setItemDeleteListener is called; taps before then do nothing.
     */
    private var mDeleteListener: ((id: String,position: Int) -> Unit)? = null

    fun setData(data: ArrayList<ShopReceiveDetailInfo>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    fun setItemDeleteListener(listener: (id: String,position: Int) -> Unit) {
        mDeleteListener = listener
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ShopReceiveDetailHolder, position: Int) {
        val model = mData[position]
        holder.mItemReceiveSkuName.text = model.skuname ?: ""//商品名称
        holder.mItemReceiveSkuCode.text = model.skucode ?: ""//商品编码
        holder.mItemReceiveSkuLocation.setRightText(model.fromlocationname ?: "")//出库仓位
        // The unit name is appended right after the number with no space; a null unit leaves the
        // number alone.
        holder.mItemReceiveSkuCount.setRightText(UiUtil.centToDeleteZeroString(model.qty ?: "0") + (model?.unitname
                ?: ""))//出库数量

        // The delete icon passes this row's id and current position to the registered listener, if
        // one is set.
        holder.mItemReceiveDelete.click {
            // The position is read at tap time rather than taken from bind time, since
            // deleteItem's notifyItemRemoved shifts later rows without rebinding them. With rows
            // 0, 1 and 2 and row 0 deleted, the former row 2 reports 1 here. NO_POSITION appears
            // while a layout change is pending, and the tap is then ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                mDeleteListener?.invoke(model.id ?: "",currentPosition)//删除
            }
        }
    }

    /**
     * The position must be a valid index in the current list; removeAt throws otherwise. Use a
     * position reported by the listener, not one kept from before other deletions.
     */
    fun deleteItem(position: Int) {
        mData.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopReceiveDetailHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.store_item_shop_receive_detail, parent, false)
        return ShopReceiveDetailHolder(view)
    }

    class ShopReceiveDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemReceiveSkuName: TextView = itemView.findViewById(R.id.mItemReceiveSkuName)//商品名称
        var mItemReceiveSkuCode: TextView = itemView.findViewById(R.id.mItemReceiveSkuCode)//商品编码
        var mItemReceiveSkuLocation: LeftRightTextView = itemView.findViewById(R.id.mItemReceiveSkuLocation)//出库仓位
        var mItemReceiveSkuCount: LeftRightTextView =
                itemView.findViewById(R.id.mItemReceiveSkuCount)//出库数量
        var mItemReceiveDelete: ImageView = itemView.findViewById(R.id.mItemReceiveDelete)//删除
    }
}
