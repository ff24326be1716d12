/*
 * Shows SKU search results in a RecyclerView, one row per SearchSkuModel with its name and code.
 * setData replaces the backing list and redraws it. Binding fills each row and sets a tap handler
 * that posts a SearchSkuEvent on the bus with that row's code and name, then asks the presenter to
 * finish the screen. The list belongs to the adapter, and getData returns that same instance, not
 * a copy.
 */
package cn.dalvotix.store.reportreceive.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.SearchSkuEvent
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.store.R
import cn.dalvotix.store.reportedloss.model.SearchSkuModel
import cn.dalvotix.store.reportedloss.presenter.SearchSkuPresenter
import cn.dalvotix.store.reportedloss.view.SearchSkuView

import java.util.ArrayList

class SearchSkuAdapter(private var mContext: Context, var mPresenter: SearchSkuPresenter<SearchSkuView>) : RecyclerView.Adapter<SearchSkuAdapter.SearchSkuViewHolder>() {

    private var mData = ArrayList<SearchSkuModel>()
    /**
     * Null or empty input clears the list, so a blank search leaves no stale rows. Otherwise the
     * array contents replace the old ones.
     */
    fun setData(data: Array<SearchSkuModel>?) {
        if (data != null && data.isNotEmpty()) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        } else {
            mData.clear()
            notifyDataSetChanged()
        }
    }

    fun getData(): ArrayList<SearchSkuModel> {
        return mData
    }

    class SearchSkuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mSkuName: LeftRightTextView = itemView.findViewById(R.id.lr_product_name)
        val mSkuCode: LeftRightTextView = itemView.findViewById(R.id.lr_product_code)
    }

    override fun onBindViewHolder(holder: SearchSkuViewHolder, position: Int) {
        // A null name or code is shown as an empty string, so recycled rows do not keep text from
        // an earlier item.
        if (mData[position].skuname != null) {
            holder.mSkuName?.setRightText(mData[position].skuname)
        } else {
            holder.mSkuName?.setRightText("")
        }
        if (mData[position].skucode != null) {
            holder.mSkuCode?.setRightText(mData[position].skucode)
        } else {
            holder.mSkuCode?.setRightText("")
        }
        holder.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                BusUtil.post(SearchSkuEvent(mData[position].skucode, mData[position].skuname))
                mPresenter.finishAct()
            }
        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSkuViewHolder {
        var mView = LayoutInflater.from(mContext).inflate(R.layout.store_item_sku_search, parent, false)
        return SearchSkuViewHolder(mView)
    }

}
