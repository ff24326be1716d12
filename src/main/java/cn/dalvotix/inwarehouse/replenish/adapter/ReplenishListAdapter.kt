/*
 * Shows replenish tasks as RecyclerView rows, each with a numbered title, a progress bar, a
 * done/total quantity text, a status tag and the source and target locations. The caller supplies
 * rows through setData or addData, then triggers a refresh itself, since neither method notifies
 * the adapter. onBindViewHolder picks one of three display cases from the task status and
 * quantities. It also sets a click handler that stops completed tasks with a toast and passes any
 * other row's model to the single registered listener.
 */
package cn.dalvotix.inwarehouse.replenish.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataModel
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.libbase.widget.view.LeftRightTextView

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList

class ReplenishListAdapter : RecyclerView.Adapter<ReplenishListAdapter.TaskViewHolder>() {

    /**
     * Progress value shown for rows that are not finished.
     */
    private var TASK_COMPLETE_ZERO = 0

    private var mOnItemClickListener: OnTaskItemClickListener? = null

    private val mContext: Context

    /**
     * A null list counts as zero rows in getItemCount.
     */
    var mData: MutableList<ReplenishDetailDataModel>? = null


    init {
        // The application instance serves for inflation and string lookups, so the adapter is
        // built without a Context argument.
        this.mContext = YHWMSApplication.getInstance()
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    fun setData(data: MutableList<ReplenishDetailDataModel>) {
        mData = data
    }

    /**
     * Creates an empty list when none exists; a null argument adds nothing.
     */
    fun addData(data: MutableList<ReplenishDetailDataModel>?) {
        if (mData == null) {
            mData = ArrayList()
        }
        if (null != data) {
            mData?.addAll(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.wms_item_replenish_task_list, parent, false)
        return TaskViewHolder(view)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val detailDataModel = if (mData != null) mData!![position] else null
        if (null != detailDataModel) {
            // position + 1 gives a one-based number, so position 0 appears as task 1.
            holder.mItemTaskTitle.text = mContext.getString(R.string.pick_task_list_title, position + 1, detailDataModel.skuname)

            val completeCount = BigDecimal(if (detailDataModel.qtycompleted == null) "0" else detailDataModel.qtycompleted)

            // The quantities are compared as strings, so "5" and "5.00" do not count as equal and
            // such a row falls to the next case.
            if (ReplenishConstant.TASK_STATUS_COMPLETED == detailDataModel.status && detailDataModel.qtycompleted == detailDataModel.qty) {
                //合单完成
                holder.mItemTaskProgress.progress = 100
                // qtycompleted fills both slots because it equals qty in this case.
                holder.mItemTaskPercent.text = mContext.getString(R.string.with_replenish_slash, UiUtil.centToYuanDeleteZeroString(detailDataModel.qtycompleted), UiUtil.centToYuanDeleteZeroString(detailDataModel.qtycompleted), detailDataModel.unit)
                holder.mItemTaskState.visibility = View.VISIBLE
                holder.mItemTaskState.setNormalStatus(mContext.getString(R.string.combine_complete))
            } else if (ReplenishConstant.TASK_STATUS_COMPLETED == detailDataModel.status && detailDataModel.qtycompleted != null && detailDataModel.qtycompleted != detailDataModel.qty) {
                //漏商品
                holder.mItemTaskState.visibility = View.VISIBLE
                // Shortage example: qty "10" and qtycompleted "7.5" give 2.5, rounded half-up to
                // two decimals and then formatted with the pattern from resources.
                val lackCount = BigDecimal(java.lang.Double.parseDouble(detailDataModel.qty!!))
                val realerLackCount = BigDecimal(java.lang.Double.parseDouble(detailDataModel.qtycompleted!!))
                val differenceCount = lackCount.subtract(realerLackCount).setScale(2, RoundingMode.HALF_UP).toDouble()
                val df = DecimalFormat(mContext.getString(R.string.double_format_two))
                val scrapText = df.format(differenceCount)
                holder.mItemTaskState?.setErrorStatus(mContext.getString(R.string.product_lack_count, UiUtil.centToYuanDeleteZeroString(scrapText), detailDataModel.unit))
                // The ratio is truncated toward zero, so 7.5 of 10 gives 75 and 2 of 3 gives 66.
                holder.mItemTaskProgress.progress = (java.lang.Double.parseDouble(detailDataModel.qtycompleted!!) / java.lang.Double.parseDouble(detailDataModel.qty!!) * 100).toInt()
                holder.mItemTaskPercent.text = mContext.getString(R.string.with_replenish_slash, UiUtil.centToYuanDeleteZeroString(detailDataModel.qtycompleted), UiUtil.centToYuanDeleteZeroString(detailDataModel.qty), detailDataModel.unit)
            } else {
                // 未完成情况
                holder.mItemTaskProgress.progress = TASK_COMPLETE_ZERO
                // This case covers every status other than completed, and also a completed task
                // whose qtycompleted is null; the done count always shows "0".
                holder.mItemTaskPercent.text = mContext.getString(R.string.with_replenish_slash, "0", UiUtil.centToYuanDeleteZeroString(detailDataModel.qty), detailDataModel.unit)
                holder.mItemTaskState.visibility = View.GONE
            }

            // The location name is preferred; the code is the fallback, and an empty string is
            // used when that is also null.
            if(!TextUtils.isEmpty(detailDataModel.fromlocationname)){
                holder.mReplenishItemFrom.setRightText(detailDataModel.fromlocationname ?: "")
            }else{
                holder.mReplenishItemFrom.setRightText(detailDataModel.fromlocationcode ?: "")
            }
            holder.mReplenishItemTo.setRightText(detailDataModel.tolocationcode ?: "")

        }

        val model = detailDataModel
        // Every bind sets a new handler, which replaces the old one on a recycled row view.
        holder.itemView.setOnClickListener { view ->
            if (mOnItemClickListener != null) {
                // A completed task only shows a hint and never reaches the listener.
                if (ReplenishConstant.TASK_STATUS_COMPLETED == if (model != null) model!!.status else null) {
                    UiUtil.showToast(mContext.getString(R.string.replenish_complete_task_hint))
                    return@setOnClickListener
                }
                // Clicks do nothing when no listener has been set.
                mOnItemClickListener?.onItemClick(holder.itemView, model!!)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnItemClickListener(listener: OnTaskItemClickListener) {
        this.mOnItemClickListener = listener
    }

    interface OnTaskItemClickListener {

        fun onItemClick(view: View, replenishDataModel: ReplenishDetailDataModel)

    }

    /**
     * The row's child views are found once, when the holder is created, and are reused on every
     * bind.
     */
    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //任务列表标题
        var mItemTaskTitle: TextView
        //任务列表是否缺商品文本
        var mItemTaskState: TriangleTagView


        // 补货库位
        var mReplenishItemFrom: LeftRightTextView
        // 补货目标
        var mReplenishItemTo: LeftRightTextView

        //任务列表任务进度
        var mItemTaskProgress: ProgressBar
        //任务列表进度百分比
        var mItemTaskPercent: TextView


        init {
            mItemTaskTitle = itemView.findViewById(R.id.mReplenishItemTaskTitle)
            mItemTaskState = itemView.findViewById(R.id.mReplenishProductState)
            mReplenishItemFrom = itemView.findViewById(R.id.mReplenishItemFrom)
            mReplenishItemTo = itemView.findViewById(R.id.mReplenishItemTo)
            mItemTaskProgress = itemView.findViewById(R.id.mItemTaskProgress)
            mItemTaskPercent = itemView.findViewById(R.id.mItemTaskPercent)
        }
    }
}
