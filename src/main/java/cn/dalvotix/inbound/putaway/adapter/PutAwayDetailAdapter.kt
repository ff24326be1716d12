/*
 * Renders put-away task rows in a RecyclerView, with an optional header view at position 0.
 * getItemCount and getItemViewType add one slot for the header when it is set, and
 * onBindViewHolder subtracts it again to index the task list. Each row's button text and styling
 * follow the task status. A tap forwards the status and id to the registered
 * OnTaskItemClickListener.
 */
package cn.dalvotix.inbound.putaway.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskModel
import cn.dalvotix.inbound.putaway.ui.ActivityPutAwayExecute
import cn.dalvotix.libbase.util.UiUtil

/**
 * Des:明细Adapter
 */

class PutAwayDetailAdapter(var mContext: Context) : RecyclerView.Adapter<PutAwayDetailAdapter.PutAwayDetailViewHolder>() {
    private var mHeaderView: View? = null
    private var mOnItemClickListener: OnTaskItemClickListener? = null
    /**
     * Starts as an empty list; setData stores the caller's list reference rather than a copy, so
     * addData later appends into that same list.
     */
    private var mData: ArrayList<PutAwayTaskModel>? = ArrayList()

    fun setData(data: ArrayList<PutAwayTaskModel>) {
        this.mData = data
        notifyDataSetChanged()
    }

    fun addData(data: ArrayList<PutAwayTaskModel>) {
        if (mData == null) {
            mData = ArrayList()
        }
        mData?.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PutAwayDetailViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // Removes the header offset: with a header, adapter position 3 reads mData[2]; without
            // one, position 3 reads mData[3].
            val info = mData!!.get(position - if (mHeaderView == null) 0 else 1)
            holder.mItemPutDetailName?.text = info.skuname
            // Any status other than the complete constant, including null, shows the active
            // put-away button; only a complete task gets the grey finished styling.
            if (info.status == null || info.status != ActivityPutAwayExecute.TASK_COMPLETE_STATE) {
                holder.mBtnDetailPutAway?.text = mContext.getString(R.string.put_away)
                holder.mBtnDetailPutAway?.setTextColor(Color.WHITE)
                holder.mBtnDetailPutAway?.setBackgroundResource(R.drawable.wms_bg_distribution_package_details)
            } else {
                holder.mBtnDetailPutAway?.text = mContext.getString(R.string.already_completed)
                holder.mBtnDetailPutAway?.setTextColor(ContextCompat.getColor(mContext, R.color.black_a26))
                holder.mBtnDetailPutAway?.setBackgroundResource(R.drawable.wms_bg_combine_gray)
            }
            //判断条形码是否为空
            var barcode = info.barcode
            // An empty or null barcode falls back to the SKU code for the barcode label.
            if (TextUtils.isEmpty(info.barcode)) {
                barcode = info.skucode
            }
            holder.mItemPutDetailBarcode?.text = mContext.getString(R.string.migo_barcode, barcode)
            //完成数
            if (TextUtils.isEmpty(info.qtycompleted)) {
                // With no completed quantity, this shows the zero string followed by the unit, or
                // by nothing when the unit is null.
                holder.mItemPutDetailCount?.text = mContext.getString(R.string.zero) + (info.unit ?: "")
            } else {
                holder.mItemPutDetailCount?.text = UiUtil.centToYuanDeleteZeroString(info.qtycompleted) + info.unit

            }
            //计划数
            holder.mItemPutOrderCount?.text = mContext.getString(R.string.put_detail_plan,
                    UiUtil.centToYuanDeleteZeroString(info.qty))
            holder.mBtnDetailPutAway?.setOnClickListener(View.OnClickListener {
                if (null != mOnItemClickListener) {
                    // A null status is passed as 0, not complete, matching the put-away button
                    // shown above; the id must be non-null, or the !! throws.
                    mOnItemClickListener?.onItemClick(info.status ?: 0, info.id!!)
                }
            })
        } else {
            // This branch binds the header and hides it while the list is empty; a null list
            // compares unequal to zero and leaves it visible.
            if (mData?.size==0){
                holder.itemView.visibility=View.GONE
            }else{
                holder.itemView.visibility=View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PutAwayDetailViewHolder {
        val holder: PutAwayDetailViewHolder
        // The header holder wraps the one stored header view instead of inflating a new one.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = PutAwayDetailViewHolder(mHeaderView!!)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.wms_item_put_away_detail, parent, false)
            holder = PutAwayDetailViewHolder(view)
        }
        return holder
    }


    fun setOnItemClickListener(listener: OnTaskItemClickListener) {
        mOnItemClickListener = listener
    }

    companion object {
        const val TYPE_HEADER = 0  //说明是带有Header的
        const val TYPE_NORMAL = 1
    }

    override fun getItemCount(): Int {
        //因为NomarlView是从position=1开始的
        return if (mHeaderView == null) if (mData != null) mData!!.size else 0 else if (mData != null) mData!!.size + 1 else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Without a header every position is a task row; with one, only position 0 is the header.
        if (mHeaderView == null) return TYPE_NORMAL
        return if (position == 0) TYPE_HEADER else TYPE_NORMAL
    }

    fun setHeaderView(headerView: View) {
        mHeaderView = headerView
        // Announces one new item at 0, so existing rows shift down by one to match the header
        // offset.
        notifyItemInserted(0)
    }


    inner class PutAwayDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemPutDetailName: TextView? = null
        var mBtnDetailPutAway: TextView? = null
        var mItemPutDetailBarcode: TextView? = null
        var mItemPutDetailCount: TextView? = null
        var mItemPutOrderCount: TextView? = null


        init {
            // The header view is not looked up for row ids, so its holder leaves all five fields
            // null, and the ?. calls in onBindViewHolder skip them.
            if (itemView != mHeaderView) {
                mItemPutDetailName = itemView.findViewById(R.id.mItemPutDetailName)
                mBtnDetailPutAway = itemView.findViewById(R.id.mBtnDetailPutAway)
                mItemPutDetailBarcode = itemView.findViewById(R.id.mItemPutDetailBarcode)
                mItemPutDetailCount = itemView.findViewById(R.id.mItemPutDetailCount)
                mItemPutOrderCount = itemView.findViewById(R.id.mItemPutOrderCount)

            }


        }


    }


    interface OnTaskItemClickListener {
        /***
         * 点击事件
         * @param status 任务状态
         * @param taskId 任务id
         */
        fun onItemClick(status: Int, taskId: String)
    }

}
