/*
 * RecyclerView adapter for the inventory order list, one row per InventoryOrderModel. setData
 * replaces the rows, and setOnItemClick stores a single callback that receives the tapped order.
 * Binding fills each labelled field with fallbacks for null values. It also hides the comments row
 * when comments is null or empty.
 */
package cn.dalvotix.product.inventory.adpater

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.product.R
import cn.dalvotix.product.inventory.model.InventoryOrderModel
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

/**
 * <p>盘点单列表适配器</p>
 */
class AdapterInventoryOrders : RecyclerView.Adapter<AdapterInventoryOrders.ViewHolderInventoryOrders>() {

    /**
     * Holds at most one listener, and each call to setOnItemClick overwrites it.
     */
    private var mItemClickListener : ((order: InventoryOrderModel) -> Unit?)? = null
    private var mData : ArrayList<InventoryOrderModel> = ArrayList()

    /**
     * Null and empty input both clear the list, and notifyDataSetChanged runs in either case.
     */
    fun setData(data : ArrayList<InventoryOrderModel>?){
        mData.clear()
        if (data != null && !data.isEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int  = mData.size

    fun setOnItemClick(listener:(order: InventoryOrderModel) -> Unit){
        mItemClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolderInventoryOrders, position: Int) {
        // The listener reads mData[position] at tap time, not bind time, so the list may have
        // changed since the row was bound.
        holder.itemView?.click {
            // Stops a stale position from indexing past the end; for example, position 3 with a
            // size of 3 gives 2 < 3 and returns.
            if ((mData.size-1) < position || mItemClickListener == null) return@click
            mItemClickListener?.invoke(mData[position])
        }
        // A null orderno or createdby shows as empty text and a null skukindcount as 0. createdat
        // is parsed with toLong, so a null value becomes 0, while non-numeric text throws
        // NumberFormatException.
        val model = mData[position]
        //订单号
        holder.mInventoryOrderNo?.setRightText(model.orderno ?: "")
        //SKU种类
        holder.mInventoryOrderKind?.setRightText((model.skukindcount ?: 0).toString())
        //建单时间
        holder.mInventoryOrderCreateTime?.setRightText(UiUtil.msecToFromatDate(holder.itemView?.context,(model.createdat ?: "0").toLong(),"-"))
        //操作人员
        holder.mInventoryOrderCreator?.setRightText(model.createdby ?: "")
        //盘点说明
        holder.mInventoryOrderTips?.setRightText(model.comments ?: "")
        //是否显示盘点说明
        if (TextUtils.isEmpty(model.comments)){
            // TextUtils.isEmpty treats null and "" alike, so both hide the comments row.
            holder.mInventoryOrderTips?.gone()
        }else{
            // Needed because holders are recycled, and a row hidden for an earlier item would
            // otherwise stay hidden.
            holder.mInventoryOrderTips?.show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderInventoryOrders {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.product_item_inventory_order, parent, false)
        return ViewHolderInventoryOrders(itemView)
    }

    class ViewHolderInventoryOrders constructor(itemView : View) : RecyclerView.ViewHolder(itemView){
        var mInventoryOrderNo : LeftRightTextView = itemView.findViewById(R.id.mInventoryOrderNo)
        var mInventoryOrderKind : LeftRightTextView = itemView.findViewById(R.id.mInventoryOrderKind)
        var mInventoryOrderCreateTime : LeftRightTextView = itemView.findViewById(R.id.mInventoryOrderCreateTime)
        var mInventoryOrderCreator : LeftRightTextView = itemView.findViewById(R.id.mInventoryOrderCreator)
        var mInventoryOrderTips : LeftRightTextView = itemView.findViewById(R.id.mInventoryOrderTips)
    }
}
