/*
 * Shows each RollStockDetailModel as a read-only row in a confirmation list, with its SKU name,
 * location, SKU code and expected quantity. onCreateItemViewHolder inflates the row layout and
 * wraps it in a RollViewHolder, which looks up the four views once. onBindItemViewHolder then
 * fills those views from the base class's data entry at the given position.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockDetailModel
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerViewAdapter
import cn.dalvotix.libbase.widget.view.LeftRightTextView

class RollingStockConfirmAdapter(context: Context) : BaseRefreshRecyclerViewAdapter() {

    private val mInflater: LayoutInflater
    private var mContext: Context? = null

    init {
        mContext = context
        mInflater = LayoutInflater.from(mContext)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.wms_item_rolling_dialog_confirm, parent, false)
        return RollViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Both casts assume that every holder comes from onCreateItemViewHolder and every data
        // entry is a RollStockDetailModel; anything else throws ClassCastException.
        val mHolder = holder as RollViewHolder
        val itemBean = data[position] as RollStockDetailModel
        mHolder.mItemRollConfirmName.text = itemBean.skuname
        mHolder.mItemRollConfirmStorage.setRightText(itemBean.locationname ?: "")
        mHolder.mItemRollConfirmCode.setRightText(itemBean.skucode ?: "")
        // A null qtyexpect falls back to "0", so detailNum always receives a string.
        mHolder.mItemRollConfirmChange.setRightText(UiUtil.detailNum(itemBean.qtyexpect ?: "0"))
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    inner class RollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemRollConfirmName: TextView
        var mItemRollConfirmCode: LeftRightTextView
        var mItemRollConfirmStorage: LeftRightTextView
        var mItemRollConfirmChange: LeftRightTextView

        init {
            mItemRollConfirmName = itemView.findViewById(R.id.mItemRollConfirmName)
            mItemRollConfirmCode = itemView.findViewById(R.id.mItemRollConfirmCode)
            mItemRollConfirmStorage = itemView.findViewById(R.id.mItemRollConfirmStorage)
            mItemRollConfirmChange = itemView.findViewById(R.id.mItemRollConfirmChange)
        }
    }
}
