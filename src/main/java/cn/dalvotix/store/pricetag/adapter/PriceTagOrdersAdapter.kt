/*
 * Shows a paged list of price-tag orders in a RecyclerView, one row per order with its number, SKU
 * count, optional comments, creator and creation date. The caller fills it with setData for the
 * first page and addData for each later page; both copy the entries into the adapter's own list
 * and redraw every row. While rows are bound, the adapter fires the load-more callback near the
 * end of the list so the caller can fetch and append the next page. Tapping a row opens the
 * SKU-adding screen for that order.
 */
package cn.dalvotix.store.pricetag.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.TimeUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.bean.PriceTagOrder
import cn.dalvotix.store.pricetag.ui.StoreActivityPriceTagAddSku
import cn.zenviro.android.sutils.extensions.show

class PriceTagOrdersAdapter : RecyclerView.Adapter<PriceTagOrdersAdapter.PriceTagOrdersHolder>() {

    private var mData = ArrayList<PriceTagOrder>()

    /**
     * Replaces the whole list. Null or empty input leaves it empty, and the view is still
     * refreshed so old rows disappear.
     */
    fun setData(data: ArrayList<PriceTagOrder>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data!!)
        }

        notifyDataSetChanged()
    }

    /**
     * Appends a further page. On null or empty input it returns early without notifying, so the
     * list and the screen stay unchanged.
     */
    fun addData(data: ArrayList<PriceTagOrder>?) {
        if (!data.isNullOrEmpty()) {
            mData.addAll(data!!)
        } else return

        notifyDataSetChanged()
    }

    /**
     * Set by the caller to fetch the next page; while it is null, reaching the trigger row does
     * nothing.
     */
    private var mLoadMoreListener: (() -> Unit)? = null

    fun setLoadMoreListener(listener: () -> Unit) {
        mLoadMoreListener = listener
    }

    override fun onBindViewHolder(holder: PriceTagOrdersHolder, position: Int) {

        val model = mData[position]
        holder.mOrder.setRightText(model.pricetagno)
        holder.mKind.setRightText(model.skucount.toString())
        val comments: String = model.comments ?: ""
        // The tip row is hidden when the order's comments are null or empty, since null falls back
        // to an empty string above.
        holder.mTip.show(!TextUtils.isEmpty(comments))
        holder.mTip.setRightText(comments)
        holder.mCreator.setRightText(model.createdby)
        holder.mCreateTime.setRightText(TimeUtils.getNowDateForFormat(model.createdat))
        holder.mCreateTime.setRightText(UiUtil.msecToFromatDate(model.createdat.toLong(), "yyyy-MM-dd"))

        holder.itemView.setOnClickListener {
            loadToAddPage(holder, model)
        }
        // Request the next page when a full page is shown and the list nears its end
        if (itemCount % 10 == 0) {
            // With 20 rows, binding position 16 fires the callback, and it fires again each time
            // that row is rebound; with 23 rows the count is not a multiple of 10, so nothing
            // fires.
            if (position == itemCount - 4) mLoadMoreListener?.invoke()
        }
    }

    private fun loadToAddPage(holder: PriceTagOrdersHolder, order: PriceTagOrder) {
        val context = holder.itemView.context
        val nextIntent = Intent(context, StoreActivityPriceTagAddSku::class.java)
        nextIntent.putExtra("INTENT_DATA", order)
        context?.startActivity(nextIntent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceTagOrdersHolder {
        return PriceTagOrdersHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.store_item_price_tag_order, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Looks up each row's text views once per inflated layout, so binding only has to set their
     * text.
     */
    class PriceTagOrdersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mOrder: LeftRightTextView = itemView.findViewById(R.id.mItemPriceTagOrder)
        val mKind: LeftRightTextView = itemView.findViewById(R.id.mItemPriceTagKind)
        val mTip: LeftRightTextView = itemView.findViewById(R.id.mItemPriceTagTip)
        val mCreator: LeftRightTextView = itemView.findViewById(R.id.mItemPriceTagCreator)
        val mCreateTime: LeftRightTextView = itemView.findViewById(R.id.mItemPriceTagCreateTime)
    }
}
