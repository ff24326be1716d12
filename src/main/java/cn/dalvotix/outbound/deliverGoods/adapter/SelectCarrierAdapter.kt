/*
 * Lists carrier names as plain strings in rows of wms_item_check_store_dialog and reports the
 * tapped name to an OnSelectCarrierItem listener. The list is replaced through notifyData, which
 * refreshes the whole view, and the context passed to the secondary constructor is used to inflate
 * the rows.
 */
package cn.dalvotix.outbound.deliverGoods.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.outbound.R

class SelectCarrierAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mOnItemClickListener: OnSelectCarrierItem? = null
    /**
     * Starts as an empty list and is only refilled in place by notifyData, whose clear and addAll
     * need it to be non-null.
     */
    var mData: ArrayList<String>? = ArrayList()
    var mContext: Context? = null


    constructor(mContext: Context) : this() {
        this.mContext = mContext

    }

    fun setOnSelectCarrierItem(mOnItemClickListener: OnSelectCarrierItem) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CheckStoreDialogViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.wms_item_check_store_dialog,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as CheckStoreDialogViewHolder
        val item = mData!![position]
        holder.mContent.text = item
        // The click listener is set again on every bind, so a recycled row reports the name it
        // shows now; with no listener registered the tap is ignored.
        viewHolder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(item)
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun notifyData(list: ArrayList<String>) {
        // Copies the elements into the existing list instead of keeping the argument, so later
        // changes to the caller's list do not reach the adapter.
        mData!!.clear()
        mData!!.addAll(list)
        notifyDataSetChanged()
    }


    class CheckStoreDialogViewHolder : RecyclerView.ViewHolder {
        val mContent: TextView
        val mIcon: IconFont

        constructor(v: View) : super(v) {
            mContent = v.findViewById(R.id.tv_check_dialog_content)
            mIcon = v.findViewById(R.id.ic_check_dialog_icon)
        }
    }

    interface OnSelectCarrierItem {
        fun onItemClick(mItem: String)
    }

}
