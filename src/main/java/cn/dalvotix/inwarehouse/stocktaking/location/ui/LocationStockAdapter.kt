/*
 * Shows the batches counted at a location as editable rows, one per production date, below a fixed
 * header row. Each row's counted quantity is kept in its BatchBean as the user types. setData
 * rebuilds the list with the header at index 0, and addData merges a batch into the row with the
 * same date or appends it. getData returns that same list, header included, with the edits already
 * written in. Each bound row carries one TextWatcher, stored as a view tag so the next bind can
 * remove it.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.location.bean.BatchBean
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import java.math.BigDecimal

class LocationStockAdapter : RecyclerView.Adapter<LocationStockAdapter.LocationStockHolder>() {
    /**
     * After setData, index 0 is the header, the one row this adapter creates with an empty
     * produceddate.
     */
    private var mData: ArrayList<BatchBean> = ArrayList()

    fun setData(data: ArrayList<BatchBean>?) {
        mData.clear()
        // The first row is the header (empty production date)
        mData.add(BatchBean("", "", "", "", "",""))
        data?.let {
            mData.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * With only the header present the batch is appended. Otherwise its quantity is added to any
     * row with the same date, and it is appended only if no such row exists. Example: a row dated
     * D holds "3" and a batch for D brings "1.5", so the row becomes "4.5" and the incoming bean
     * is not stored. A null quantity counts as "0".
     */
    fun addData(data: BatchBean) {
        if (mData.size == 1) {
            mData.add(data)
        } else {
            var has=false
            mData.forEach {
                if (it.produceddate == data.produceddate){
                    // BigDecimal keeps decimal quantities exact when summing strings like "0.1"
                    // and "0.2".
                    it.firstqtyactual=BigDecimal(it.firstqtyactual?:"0").add(BigDecimal(data.firstqtyactual?:"0")).toString()
                    has=true
                }
            }
            if (!has){
                mData.add(data)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy, so callers also get the header at index 0.
     */
    fun getData(): ArrayList<BatchBean> {
        return mData
    }

    override fun onBindViewHolder(holder: LocationStockHolder, position: Int) {
        // The watcher from this view's previous bind is removed next, so watchers do not pile up
        // on a recycled view and the setText below fires none of them.
        val model = mData[holder.adapterPosition]
        (holder.mCount.getTag(R.id.mItemLStockCount) as? TextWatcher)?.let { holder.mCount.removeTextChangedListener(it) }
        // An empty date marks the header: it shows the column labels and hides the quantity input.
        if (TextUtils.isEmpty(model.produceddate)) {
            holder.mDate.text = "生产日期"
            holder.mTitle.text = "盘点数量"
            holder.mCountLayout.gone()
            holder.mTitle.show()
        } else {
            holder.mDate.text = model.produceddate
            holder.mCount.setText(UiUtil.centToDeleteZeroString(model.firstqtyactual ?: "0"))
            holder.mUnit.text = model.skuunit ?: ""
            holder.mCountLayout.show()
            holder.mTitle.gone()
        }

        // Writes the edited quantity back into the bean at the holder's current position. Empty
        // text stores "0", and a value with more than two decimals is refused.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    val qty =
                        NumberUtils.formatInputNumber(s.toString())
                    val indexOf = qty.indexOf(".")
                    if (indexOf != -1) {
                        // The digits after the point are length - 1 - indexOf. "1.234" gives 3 and
                        // is refused, while "1.25" gives 2 and is kept.
                        if (qty.length - 1 - indexOf > 2) {
                            UiUtil.showToast("盘点数量不能超过2位小数")
                            mData[holder.adapterPosition].firstqtyactual="0"
                            // Clearing the field runs afterTextChanged again with empty text,
                            // which stores "0" once more.
                            holder.mCount.setText("")
                        } else {
                            mData[holder.adapterPosition].firstqtyactual=qty
                        }
                    } else {
                        mData[holder.adapterPosition].firstqtyactual=qty
                    }
                }else{
                    mData[holder.adapterPosition].firstqtyactual="0"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        // Added only after setText, so filling the field while binding does not write back into
        // the bean.
        holder.mCount.addTextChangedListener(watcher)
        holder.mCount.setTag(R.id.mItemLStockCount, watcher)

        // Selecting everything on focus lets a new count replace the shown one instead of being
        // appended to it.
        holder.mCount.setSelectAllOnFocus(true)
        holder.mCount.setHighlightColor(ContextCompat.getColor(holder.itemView.context, R.color.bg_input_complete))
        // This replaces any focus listener from an earlier bind, so only one acts on the view.
        holder.mCount.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                holder.mCount.selectAll()
                holder.mCount.setHighlightColor(ContextCompat.getColor(holder.itemView.context, R.color.bg_input_complete))
            } else {
                holder.mCount.selectAll()
                holder.mCount.setHighlightColor(-1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationStockHolder {
        return LocationStockHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_location_stock, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class LocationStockHolder(item: View) : RecyclerView.ViewHolder(item) {
        val mDate: TextView = item.findViewById(R.id.mItemLStockDate)
        val mTitle: TextView = item.findViewById(R.id.mItemLStockCountTitle)
        val mCountLayout: LinearLayout = item.findViewById(R.id.mItemLStockCountLayout)
        /**
         * This view's id also serves as the tag key for the watcher attached to it.
         */
        val mCount: EditText = item.findViewById(R.id.mItemLStockCount)
        val mUnit: TextView = item.findViewById(R.id.mItemLStockUnit)
    }
}
