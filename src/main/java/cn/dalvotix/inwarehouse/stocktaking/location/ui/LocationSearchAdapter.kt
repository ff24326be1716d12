/*
 * Shows SKU search results as rows, each with a code label and a name label. A tapped row is
 * passed to one callback. setData replaces the whole list and redraws it. A click looks up its
 * item by the holder's position at click time, so it follows the data even after the list is
 * replaced.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.location.bean.SearchBean
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.click

class LocationSearchAdapter : RecyclerView.Adapter<LocationSearchAdapter.LocationSearchHolder>() {
    /**
     * Owned by the adapter: setData copies entries into it, so later adds or removes on the
     * caller's list do not show here.
     */
    private var mData: ArrayList<SearchBean> = ArrayList()
    /**
     * Stays null until setItemClickListener is called, and taps are ignored until then.
     */
    private var mItemClickListener: ((SearchBean) -> Unit)? = null

    fun setItemClickListener(listener: (SearchBean) -> Unit) {
        mItemClickListener = listener
    }

    /**
     * Passing null leaves an empty list; notifyDataSetChanged redraws every row, since no finer
     * change is tracked.
     */
    fun setData(data: ArrayList<SearchBean>?) {
        this.mData.clear()
        data?.let {
            this.mData.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationSearchHolder {
        return LocationSearchHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_location_stock_search, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: LocationSearchHolder, position: Int) {
        val model = mData[position]
        holder.code.setRightText(model.skucode)
        holder.name.setRightText(model.skuname)
        // The click handler is set again on every bind, so a recycled view always reports the row
        // it currently shows.
        holder.itemView.click {
            mItemClickListener?.let { it1 -> it1(mData[holder.adapterPosition]) }
        }
    }

    /**
     * Looks up both label views once per inflated row, so binding does not search the layout
     * again.
     */
    class LocationSearchHolder(item: View) : RecyclerView.ViewHolder(item) {
        val code: LeftRightTextView = item.findViewById(R.id.mItemLocationStockSearchCode)
        val name: LeftRightTextView = item.findViewById(R.id.mItemLocationStockSearchName)
    }
}
