/*
 * Binds stock search results to RecyclerView rows, one StockSearchDataDetail per row. The rows
 * live in mData, which setData replaces and addData extends, and getItemCount reads its size.
 * onCreateViewHolder inflates the row layout and records the parent's Context in mContext, and
 * StockSearchViewHolder looks up each TextView once. onBindViewHolder formats each field through a
 * string resource and passes it to textSpannable, which colours a fixed-length prefix differently
 * from the rest. The date, location, LPN and package rows are hidden when their value is empty.
 */
package cn.dalvotix.inwarehouse.stock.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stock.bean.StockSearchDataDetail
import cn.dalvotix.libbase.util.NumberUtils
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class StockSearchAdapter : RecyclerView.Adapter<StockSearchAdapter.StockSearchViewHolder>() {
    /**
     * Null until setData or addData runs; getItemCount treats null as zero rows.
     */
    var mData: MutableList<StockSearchDataDetail>? = null
    private var mContext: Context? = null

    fun setData(data: MutableList<StockSearchDataDetail>) {
        // Keeps a reference to the caller's list rather than a copy, so later addData calls append
        // into that same list.
        this.mData = data
    }

    /**
     * Creates an empty list on first use, then appends the given items; a null argument leaves the
     * contents unchanged.
     */
    fun addData(data: MutableList<StockSearchDataDetail>?) {
        if (mData == null) {
            mData = ArrayList<StockSearchDataDetail>()
        }

        if (data != null && mData != null) {
            this.mData!!.addAll(data)
        }
    }

    override fun getItemCount(): Int {
        return if (mData == null) 0 else mData!!.size
    }

    override fun onBindViewHolder(holder: StockSearchViewHolder,
                                  position: Int) {
        // mContext is set in onCreateViewHolder; if it were null, the mContext-based strings would
        // fall back to empty text, which textSpannable then skips because it is shorter than the
        // prefix.
        val dataModel = if (mData != null) mData!![position] else null

        // 标题
        holder.mItemTitle.text = dataModel?.skuname

        // 仓库
        textSpannable(5,
                mContext?.getString(R.string.stock_search_item_storage_text, dataModel?.locationname ?: "")
                        ?: "", holder.mItemStorage)
        // 可用量
        textSpannable(5,
                mContext?.getString(R.string.stock_search_item_allow_text, NumberUtils.formatInputNumber(dataModel?.useableqty!!))
                        ?: "", holder.mItemAllow)
        // 库存量
        textSpannable(5,
                mContext?.getString(R.string.stock_search_item_stock_text, NumberUtils.formatInputNumber(dataModel?.qtyonhand!!))
                        ?: "", holder.mItemStock)
        // 生产日期
        if (TextUtils.isEmpty(dataModel?.produceddate)) {
            // TextUtils.isEmpty is true for both null and empty dates, so either one hides the
            // row; the else branch shows it again because a recycled holder may have been hidden
            // earlier.
            holder.mItemDate.visibility = View.GONE
        } else {
            holder.mItemDate.visibility = View.VISIBLE
            textSpannable(6,
                mContext?.getString(R.string.stock_search_item_date_text, dataModel?.produceddate)
                        ?: "", holder.mItemDate)
        }
        // 掌管库位
        if (TextUtils.isEmpty(dataModel?.alloclocationcode)) {
            holder.mItemLocation.visibility = View.GONE
        } else {
            holder.mItemLocation.visibility = View.VISIBLE
            textSpannable(7,
                    mContext?.getString(R.string.stock_search_item_location_text, dataModel?.alloclocationcode)
                            ?: "", holder.mItemLocation)
        }
        // LPN码
        if (TextUtils.isEmpty(dataModel?.lpncode)) {
            holder.mItemLpn.gone()
        } else {
            holder.mItemLpn.show()
            // Built from itemView.context rather than mContext, so this row does not depend on
            // onCreateViewHolder having stored a context.
            textSpannable(5,
                    holder.itemView.context.getString(R.string.stock_search_item_lpn_text, dataModel?.lpncode
                            ?: ""), holder.mItemLpn)
        }
        // The package row follows the same hide-or-show rule; the SKU line below is always shown,
        // using barcode when it is non-null and skucode otherwise, so an empty barcode still wins.
        if (TextUtils.isEmpty(dataModel?.packageconfiguration)) {
            holder.mItemPackage.gone()
        } else {
            holder.mItemPackage.show()
            textSpannable(5,
                    holder.itemView.context.getString(R.string.stock_search_item_package_text,
                            dataModel?.packageconfiguration ?: ""), holder.mItemPackage)
        }

        // sku码
        textSpannable(5, holder.itemView.context.getString(R.string.stock_search_item_sku_text,
                if (dataModel?.barcode != null) dataModel.barcode else dataModel?.skucode),
                holder.mItemSkuCode)
    }

    /**
     * 设置字体颜色
     * @param index 数字索引下标
     * @param str 用于设置的字符串
     * @param textView 被设置的textView
     */
    private fun textSpannable(index: Int, str: String, textView: TextView) {
        // Example: a 10-character string with index 5 gets characters 0–4 in black_a26 and 5–9 in
        // black_a87; a string shorter than index returns early and leaves the view's current text
        // untouched.
        if (str.length < index) return
        val stringBuilder = SpannableStringBuilder(str)
        stringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(textView.context, R.color.black_a26)),
                0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(textView.context, R.color.black_a87)),
                index, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = stringBuilder
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int
    ): StockSearchViewHolder {
        // Stored for the string lookups in onBindViewHolder.
        mContext = parent.context
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.wms_activity_stock_search_item, parent, false)
        return StockSearchViewHolder(view)
    }

    class StockSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemTitle: TextView
        var mItemStorage: TextView
        var mItemAllow: TextView
        var mItemStock: TextView
        var mItemDate: TextView
        var mItemLocation: TextView
        var mItemLpn: TextView
        var mItemPackage: TextView
        var mItemSkuCode: TextView

        /**
         * Looks up each row TextView once per inflated view, so every later bind reuses the same
         * references.
         */
        init {
            mItemTitle = itemView.findViewById(R.id.stock_search_item_title)
            mItemStorage = itemView.findViewById(R.id.stock_search_item_storage)
            mItemAllow = itemView.findViewById(R.id.stock_search_item_allow)
            mItemStock = itemView.findViewById(R.id.stock_search_item_stock)
            mItemDate = itemView.findViewById(R.id.stock_search_item_date)
            mItemLocation = itemView.findViewById(R.id.stock_search_item_location)
            mItemLpn = itemView.findViewById(R.id.stock_search_item_lpn)
            mItemPackage = itemView.findViewById(R.id.stock_search_item_package)
            mItemSkuCode = itemView.findViewById(R.id.stock_search_item_sku_code)
        }
    }
}
