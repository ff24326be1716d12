/*
 * Shows pick tasks in a RecyclerView and keeps them split into completed and undone lists, so the
 * view can switch filters without sorting the tasks again. setData replaces the tasks and addData
 * appends to them. Both sort each task into mCompleteList or mUndoList by its status. showByState
 * chooses which list getItemCount, onBindViewHolder and the click handler read, so all three must
 * agree on mCompleteState. Clicks on completed tasks show a toast and never reach the listener.
 */
package cn.dalvotix.outbound.pickGoods.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.bean.PickTask

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * <p>
 * 拣货任务列表的适配器，可按完成状态筛选显示
 */
class TaskListAdapter : RecyclerView.Adapter<TaskListAdapter.TaskViewHolder>() {
    /**
     * Rows are inflated and strings are looked up through the application instance, not an
     * activity.
     */
    private val mContext: Context = YHWMSApplication.getInstance()

    /**
     * Any value other than STATE_COMPLETE or STATE_UNDO falls back to mData.
     */
    private var mCompleteState = STATE_ALL

    /**
     * setData stores the caller's list itself, so a later addData appends into that same list.
     */
    private var mData: ArrayList<PickTask>? = null

    private var mOnItemClickListener: OnTaskItemClickListener? = null

    // 完成了的 列表
    private var mCompleteList = ArrayList<PickTask>()
    // 未完成的 列表
    private var mUndoList = ArrayList<PickTask>()

    /**
     * The count must match the list that onBindViewHolder indexes. A null mData counts as zero.
     */
    override fun getItemCount(): Int {
        return when (mCompleteState) {
            STATE_COMPLETE -> mCompleteList.size
            STATE_UNDO -> mUndoList.size
            STATE_ALL -> mData?.size ?: 0
            else -> mData?.size ?: 0
        }
    }

    /**
     * Clears and rebuilds both split lists. It does not notify the view, so the caller must
     * refresh it, for example through showByState.
     */
    fun setData(data: ArrayList<PickTask>?) {
        this.mData = data
        mCompleteList.clear()
        mUndoList.clear()
        data?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    // Any status other than TASK_STATUS_COMPLETED counts as undone.
                    if (it.status != PickTask.TASK_STATUS_COMPLETED) {
                        mUndoList.add(it)
                    } else {
                        mCompleteList.add(it)
                    }
                }
            }
        }
    }

    /**
     * Appends without clearing anything, so passing the same tasks twice duplicates them in mData
     * and in the split lists. It does not notify the view either.
     */
    fun addData(data: ArrayList<PickTask>?) {
        if (mData == null) {
            mData = java.util.ArrayList()
        }
        data?.let {
            if (data.size > 0) {
                mData?.addAll(data)
                data.forEach {
                    if (it.status != PickTask.TASK_STATUS_COMPLETED) {
                        mUndoList.add(it)
                    } else {
                        mCompleteList.add(it)
                    }
                }
            }
        }
    }

    /**
     * Counts every task, whatever the filter. With 10 tasks of which 3 are complete it returns 10,
     * even while STATE_UNDO shows 7.
     */
    fun getAllDataSize() = mData?.size ?: 0

    /**
     * A new filter changes every position, so the whole list is redrawn.
     */
    fun showByState(state: Int) {
        mCompleteState = state
        notifyDataSetChanged()
    }

    /**
     * position indexes the filtered list, and the title number is position + 1 within it, so the
     * same task can get different numbers under different filters.
     */
    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val model = when (mCompleteState) {
            STATE_COMPLETE -> mCompleteList[position]
            STATE_UNDO -> mUndoList[position]
            STATE_ALL -> mData?.get(position)
            else -> mData?.get(position)
        }
        // Falls back to the location code when the name is null or empty.
        if (TextUtils.isEmpty(model?.fromlocationname)) {
            holder.mItemTaskPosition.text =
                mContext.getString(R.string.pick_task_list_storage, model?.fromlocationcode ?: "")
        } else {
            holder.mItemTaskPosition.text =
                mContext.getString(R.string.pick_task_list_storage, model?.fromlocationname)
        }
        holder.mItemTaskTitle.text =
            mContext.getString(R.string.pick_task_list_title, position + 1, model?.skuname)

        // Completed status with qtycompleted equal to qty shows full progress and qty/qty.
        if (model?.status == PickTask.TASK_STATUS_COMPLETED && model.qtycompleted == model.qty) {
            holder.mItemTaskProgress.progress = 100
            holder.mItemTaskStatus.setNormalStatus(mContext.getString(R.string.combine_complete))
            holder.mItemTaskStatus.visibility = View.VISIBLE
            holder.mItemTaskPercent.text = mContext.getString(
                R.string.with_dividing_slash,
                UiUtil.centToYuanDeleteZeroString(model.qty),
                UiUtil.centToYuanDeleteZeroString(model.qty)
            )
        } else if (model?.status == PickTask.TASK_STATUS_COMPLETED && model.qtycompleted != null && model.qtycompleted != model.qty) {
            // Completed status with a differing quantity shows qtycompleted/qty. Progress is that
            // share truncated to a percentage, e.g. 3 of 4 gives 75.
            holder.mItemTaskPercent.text = mContext.getString(
                R.string.with_dividing_slash,
                UiUtil.centToYuanDeleteZeroString(model.qtycompleted),
                UiUtil.centToYuanDeleteZeroString(model.qty)
            )
            holder.mItemTaskProgress.progress =
                ((model.qtycompleted!!.toDouble() / model.qty!!.toDouble()) * 100).toInt()
            // diff is qty minus qtycompleted rounded half-up to two places. Picking 5 against a
            // qty of 4 gives -1.00, which means more was picked than ordered.
            val diff = BigDecimal(model.qty!!.toDouble())
                .subtract(BigDecimal(model.qtycompleted!!.toDouble())).setScale(2, RoundingMode.HALF_UP)
            var dif = DecimalFormat(mContext.getString(R.string.double_format_two)).format(diff)
            // When diff is negative, the leading minus sign is cut from the formatted text, so the
            // over-pick message shows the excess as a positive amount. Zero or positive diffs get
            // the shortage message.
            if (diff.compareTo(BigDecimal(0)) == -1) {
                dif = dif.substring(1)
                holder.mItemTaskStatus.setErrorStatus(
                    mContext.getString(
                        R.string.product_more,
                        UiUtil.centToYuanDeleteZeroString(dif),
                        model.unit
                    )
                )
            } else {
                holder.mItemTaskStatus.setErrorStatus(
                    mContext.getString(
                        R.string.product_lack_count,
                        UiUtil.centToYuanDeleteZeroString(dif),
                        model.unit
                    )
                )
            }
            holder.mItemTaskStatus.visibility = View.VISIBLE
        } else {
            // Covers every other case, including a completed status with a null qtycompleted. It
            // shows zero over qty with its unit and hides the tag.
            holder.mItemTaskPercent.text =
                mContext.getString(R.string.with_dividing_slash, mContext.getString(R.string.zero), "${UiUtil.centToYuanDeleteZeroString(model?.qty)}${model?.unit}")
            holder.mItemTaskProgress.progress = 0
            holder.mItemTaskStatus.visibility = View.GONE
        }

        // The task is looked up again at click time, using adapterPosition and the current filter,
        // so the click follows changes made after binding. With no listener set, a click does
        // nothing.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.apply {
                val task = when (mCompleteState) {
                    STATE_COMPLETE -> mCompleteList[holder.adapterPosition]
                    STATE_UNDO -> mUndoList[holder.adapterPosition]
                    else -> mData?.get(holder.adapterPosition)
                }
                val completed = task?.status == PickTask.TASK_STATUS_COMPLETED
                if (completed) {
                    UiUtil.showToast(R.string.dynamic_task_complete_hint)
                } else {
                    this.onItemClick(it, task)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val mView = LayoutInflater.from(mContext)
            .inflate(R.layout.wms_item_pick_task_list, parent, false)
        return TaskViewHolder(mView)
    }

    fun setOnItemClickListener(listener: OnTaskItemClickListener) {
        this.mOnItemClickListener = listener
    }

    /**
     * Receives the clicked row view and its task, and is called only for tasks whose status is not
     * completed.
     */
    interface OnTaskItemClickListener {
        fun onItemClick(view: View, task: PickTask?)
    }

    /**
     * Each view is looked up once per inflated row and reused on every rebind.
     */
    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemTaskTitle: TextView = itemView.findViewById(R.id.mItemTaskTitle)
        var mItemTaskPosition: TextView = itemView.findViewById(R.id.mItemTaskPosition)
        var mItemTaskPercent: TextView = itemView.findViewById(R.id.mItemTaskPercent)
        var mItemTaskProgress: ProgressBar = itemView.findViewById(R.id.mItemTaskProgress)
        var mItemTaskStatus: TriangleTagView = itemView.findViewById(R.id.mItemTaskStatus)
    }

    /**
     * These filter values are passed to showByState.
     */
    companion object {
        const val STATE_ALL = 1
        const val STATE_COMPLETE = 2
        const val STATE_UNDO = 3
    }
}
