/*
 * Shows a list of TransferTodoModel orders, one row per order with its order number, carton totals
 * and a nested list of its carton numbers. Rows are filled from mData, which setData replaces and
 * addData appends to; neither method calls notify, so the caller must refresh the adapter after
 * changing data. Inflation and string formatting use the application context, not the parent's.
 * Each row's nested list gets its own AllocateTodoParcelAdapter, which is created once per view
 * holder and given new data on every bind.
 */
package cn.dalvotix.outbound.pickGoods.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerView
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerViewAdapter
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.allot.adapter.AllocateTodoParcelAdapter
import cn.dalvotix.outbound.allot.bean.TransferTodoModel

class AllocateTodoAdapter : RecyclerView.Adapter<AllocateTodoAdapter.AllocateTodoViewHolder>() {
    private val mContext: Context = YHWMSApplication.getInstance()
    var mData: MutableList<TransferTodoModel>? = null


    fun setData(data: List<TransferTodoModel>) {
        // The cast keeps the caller's list itself, not a copy, so later addData calls append into
        // that same list.
        mData = data as MutableList<TransferTodoModel>
    }

    /**
     * A null argument adds nothing. When no list was set yet, an empty ArrayList is created first,
     * so appending works without a prior setData.
     */
    fun addData(data: List<TransferTodoModel>?) {
        if (mData == null) {
            mData = ArrayList()
        }
        mData?.let {
            if (data != null) {
                it.addAll(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllocateTodoViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.wms_item_allocate_todo_layout, parent, false)
        return AllocateTodoViewHolder(view)
    }

    override fun onBindViewHolder(holder: AllocateTodoViewHolder, position: Int) {
        // getItemCount returns 0 while mData is null, so binding only happens once a list exists
        // and position is within its size.
        val data = mData?.get(position)!!
        holder.mItemOrderNo.text = data.orderno
        holder.mItemTodoTip.text = mContext.getString(R.string.allot_item_title_total_num, data.totalcartoncount)
        holder.mAllocateItemContentParcel.text = mContext.getString(R.string.allot_item_content_parcel, data.totransfercartoncount)
        holder.mItemTodoParcel.layoutManager = LinearLayoutManager(mContext)
        // Recycled holders keep their nested adapter, so it is only created the first time and
        // afterwards just receives the new carton list.
        if (holder.mItemTodoParcel.adapter == null) {
            holder.mItemTodoParcel.adapter = AllocateTodoParcelAdapter()
        }
        (holder.mItemTodoParcel.adapter as BaseRefreshRecyclerViewAdapter).setData(data.totransfercartonno)
        (holder.mItemTodoParcel.adapter as BaseRefreshRecyclerViewAdapter).notifyDataSetChanged()
    }


    override fun getItemCount() = mData?.size ?: 0


    class AllocateTodoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemOrderNo: TextView
        var mItemTodoTip: TextView
        var mAllocateItemContentParcel: TextView
        var mItemTodoParcel: BaseRefreshRecyclerView

        init {
            mItemOrderNo = itemView.findViewById(R.id.mAllocateItemContentOrder)
            mItemTodoTip = itemView.findViewById(R.id.AllocateItemTitleParcel)
            mAllocateItemContentParcel = itemView.findViewById(R.id.mAllocateItemContentParcel)
            mItemTodoParcel = itemView.findViewById(R.id.mAllocateTodoParcel)
        }

    }


}
