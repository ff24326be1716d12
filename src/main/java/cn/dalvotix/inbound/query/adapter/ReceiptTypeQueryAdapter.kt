/*
 * Lists receipt types under a fixed header row. getItemViewType marks only position 0 as the
 * header. getItemCount adds one slot for that header, and onBindViewHolder shifts each position
 * back by one to index mData. Tapping a type row passes the row view and its ReceiptTypeBodyBean
 * to the registered OnItemClickListener.
 */
package cn.dalvotix.inbound.query.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.query.bean.ReceiptTypeBodyBean
import cn.zenviro.android.sutils.extensions.click

class ReceiptTypeQueryAdapter(var mData: List<ReceiptTypeBodyBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids: 0 for the header at position 0, and 1 for every type row.
     */
    private var ITEM_TYPE_TITLE = 0
    private val ITEM_TYPE_BUTTON = 1
    /**
     * item click listener
     */
    lateinit var itemClickListener: OnItemClickListener

    /**
     * Must be called before any type row is tapped, because the click handler reads this lateinit
     * property.
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * The header gets a holder with no bound views, and any other view type gets the row layout
     * containing type_tv.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_TITLE) {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.wms_item_in_type_query_title,
                parent,
                false
            )
            return TypeTitleViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.wms_item_in_type_query,
                parent,
                false
            )
            return TypeViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With three types, position 0 is the header and positions 1 to 3 are type rows.
        return if (position == 0) ITEM_TYPE_TITLE else ITEM_TYPE_BUTTON
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TypeViewHolder) {
            // Undoes the header offset: position 1 maps to mData[0], and with three types position
            // 3 maps to mData[2].
            val dataPosition = position - 1
            holder.typeTextView.text =
                if (mData != null && mData.size > 0) mData[dataPosition].name else ""
            // The click uses the dataPosition captured at bind time to choose the bean it passes
            // on.
            holder.itemView.click() {
                if (itemClickListener != null) itemClickListener.itemClick(
                    holder.itemView,
                    mData[dataPosition]
                )
            }
        }
    }

    override fun getItemCount(): Int {
        var i = 0
        if (mData != null)
            // One extra slot for the header, so 0 types give 1 item and 5 types give 6.
            i = mData.size+1
        return i
    }

    /**
     * Receives the tapped row's view and the bean shown in that row.
     */
    interface OnItemClickListener {
        fun itemClick(v: View?, typeBean: ReceiptTypeBodyBean)
    }

    class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var typeTextView: TextView = itemView.findViewById(R.id.type_tv)
    }

    /**
     * Nothing in the header is set in onBindViewHolder, so it needs no view references.
     */
    class TypeTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
