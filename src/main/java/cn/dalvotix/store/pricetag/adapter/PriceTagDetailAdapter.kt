/*
 * RecyclerView adapter that lists price-tag detail rows and forwards each delete tap to a
 * caller-supplied callback with the row's current position and id. A delete tap does not change
 * the list by itself; rows are removed only through deleteItem, which keeps the adapter's list and
 * the shown rows in step. setData replaces the rows and addData appends to them.
 */
package cn.dalvotix.store.pricetag.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.bean.PriceTagDetail
import cn.zenviro.android.sutils.extensions.click

class PriceTagDetailAdapter : RecyclerView.Adapter<PriceTagDetailAdapter.PriceTagDetailHolder>() {

    /**
     * The adapter owns this list: setData and addData copy elements into it rather than keeping
     * the caller's list.
     */
    private var mData : java.util.ArrayList<PriceTagDetail> = java.util.ArrayList()
    fun setDeleteCallBack(call : (position : Int, id : String) -> Unit) {
        mDeleteCallBack = call
    }

    /**
     * Only that row is animated out, and every later row shifts down by one position.
     */
    fun deleteItem(position: Int) {
        mData.removeAt(position)
        notifyItemRemoved(position)
    }

    private var mDeleteCallBack : ((position : Int, id : String) -> Unit)? = null

    fun setData(data : ArrayList<PriceTagDetail>?) {
        if (data != null && data.isNotEmpty()) {
            mData.clear()
            mData.addAll(data)
        } else {
            mData.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Null or empty input leaves the current rows untouched.
     */
    fun addData(data : ArrayList<PriceTagDetail>?) {
        if (data != null && data.isNotEmpty()) {
            mData.addAll(data)
            notifyDataSetChanged()

        }
    }

    override fun onBindViewHolder(holder: PriceTagDetailHolder, position: Int) {
        val model = mData[position]
        // For example, name "Milk" with specprop "1L" shows as "Milk （ 1L）"; missing parts become
        // empty.
        holder.mSkuName?.text = "${model.skudisplayname ?: ""} （ ${model.specprop ?: ""}）"
        holder.mCode?.setRightText(model.barcode ?: "")
        holder.mPrice?.setRightText(UiUtil.detailNum(model.defaultprice ?: ""))
        holder.mCount?.setRightText(UiUtil.detailNum(model.skunum ?: "0"))
        holder.mDelete?.click {
            // adapterPosition is read at tap time, so earlier removals do not send a stale index.
            mDeleteCallBack?.invoke(holder.adapterPosition, model.id ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceTagDetailHolder {
        return PriceTagDetailHolder(LayoutInflater.from(parent.context).inflate(R.layout.store_item_price_tag_detail, parent, false))
    }

    class PriceTagDetailHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val mSkuName : TextView = itemView.findViewById(R.id.mPriceDetailSkuName)
        val mDelete : TextView = itemView.findViewById(R.id.mPriceDetailDelete)
        val mCode : LeftRightTextView = itemView.findViewById(R.id.mPriceDetailCode)
        val mPrice : LeftRightTextView = itemView.findViewById(R.id.mPriceDetailPrice)
        val mCount : LeftRightTextView = itemView.findViewById(R.id.mPriceDetailCount)
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
