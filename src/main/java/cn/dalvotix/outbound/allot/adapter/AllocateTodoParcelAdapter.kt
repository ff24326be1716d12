/*
 * Shows a list of parcel number strings in a RecyclerView, one row per entry. The base adapter
 * owns the data list and calls onCreateItemViewHolder to inflate a row, then onBindItemViewHolder
 * to fill it. The holder finds its two text views once, so each bind only sets their text.
 */
package cn.dalvotix.outbound.allot.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerViewAdapter
import cn.dalvotix.outbound.R

class AllocateTodoParcelAdapter : BaseRefreshRecyclerViewAdapter() {

    private val mContext: Context = YHWMSApplication.getInstance()

    override fun onCreateItemViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        return AllocateTodoParcelHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.wms_item_allocate_todo_parcel_layout,
                parent, false
            )
        )
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as AllocateTodoParcelHolder
        // Each data entry must be a String, or this cast throws ClassCastException.
        val parcelNo = data[position] as String
        // The shown index is 1-based: position 0 is displayed as index 1.
        holder.mAllocateItemParcelTitle.text =
            mContext.getString(R.string.allot_parcel_index, position + 1)
        holder.mAllocateItemParcelContent.text = parcelNo

    }

    class AllocateTodoParcelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAllocateItemParcelTitle: TextView =
            itemView.findViewById(R.id.mAllocateItemParcelTitle)
        var mAllocateItemParcelContent: TextView =
            itemView.findViewById(R.id.mAllocateItemParcelContent)

    }
}
