/*
 * Shows move tasks in a RecyclerView and lets the user pick at most one row. Tapping a row marks
 * it and passes its model to the registered listener, and tapping the marked row again clears the
 * mark and passes null. The chosen row is held as one position index, which both binding and the
 * click handler read and write. setData replaces the list and addData appends to it, but neither
 * tells the RecyclerView to redraw, so the caller has to refresh the view.
 */
package cn.dalvotix.inwarehouse.move.normal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskListModel
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.view.LeftRightTextView

class MoveTaskListAdapter(context: Context) : RecyclerView.Adapter<MoveTaskListAdapter.MoveTaskListViewHolder>() {

    /**
     * Null until setData or addData is first called, and getItemCount counts null as zero rows.
     */
    private var mData: MutableList<MoveTaskListModel>? = null
    private var mDataBackListener: OnDataBackIntentListener? = null
    /**
     * -1 means no row is selected, because it can never be a real adapter position.
     */
    private var DEFAULT_SELECTED_POSITION: Int = -1
    private var selectedPosition: Int = DEFAULT_SELECTED_POSITION
    private var mContext: Context = context
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)


    /**
     * Keeps the caller's list by reference and clears the selection, since an old index would
     * point at a different task in the new data.
     */
    fun setData(data: MutableList<MoveTaskListModel>) {
        selectedPosition = DEFAULT_SELECTED_POSITION
        mData = data
    }

    /**
     * Creates an empty list first if needed, and a null argument changes nothing. The selection is
     * kept because appending does not shift existing positions.
     */
    fun addData(data: MutableList<MoveTaskListModel>?) {
        if (mData == null) {
            mData = ArrayList()
        }
        data?.let { mData?.addAll(it) }
    }


    class MoveTaskListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvTaskNo: LeftRightTextView = itemView.findViewById(R.id.tv_move_task_no) as LeftRightTextView
        var mTvTaskCreator: LeftRightTextView = itemView.findViewById(R.id.tv_move_task_creator) as LeftRightTextView
        var mTvTaskCreateTime: LeftRightTextView = itemView.findViewById(R.id.tv_move_task_create_time) as LeftRightTextView
        var mIconSelect: IconFont = itemView.findViewById(R.id.ic_move_task_select) as IconFont
        var mRootView: View = itemView.findViewById(R.id.container_task_item) as View
    }

    override fun onBindViewHolder(holder: MoveTaskListViewHolder, position: Int) {
        // RecyclerView only asks for positions below getItemCount, so mData is non-null whenever
        // this runs.
        val item = mData?.get(position) as MoveTaskListModel
        holder.mTvTaskNo.setRightText(item.groupno ?: "")
        if (item.createby.isNullOrEmpty()) {
            holder.mTvTaskCreator.setRightText("")
        } else {
            holder.mTvTaskCreator.setRightText(item.createby ?: "")
        }

        // A null createtime is passed as 0, and only the date part is shown.
        holder.mTvTaskCreateTime.setRightText(UiUtil.msecToFromatDate(item.createtime
                ?: 0, "yyyy-MM-dd"))
        // Both branches set the background and icon colour, because a recycled view may still
        // carry the highlight from another row.
        if (selectedPosition == position) {
            holder.mRootView.setBackgroundResource(R.drawable.wms_shape_item_selected)
            holder.mIconSelect.setTextColor(ContextCompat.getColor(mContext, R.color.primary))
            //设置字体颜色
        } else {
            holder.mRootView.background = null
            holder.mIconSelect.setTextColor(ContextCompat.getColor(mContext, R.color.bg_button_disable))
        }

        // The handler captures the position and item at bind time, which stays correct because
        // every tap rebinds all rows. For example, with row 0 selected, tapping row 2 sets
        // selectedPosition to 2 and sends row 2's model, and tapping row 2 again sets it to -1 and
        // sends null.
        holder.mRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With no listener set, taps are ignored and the selection never changes.
                if (mDataBackListener != null) {
                    if (position != selectedPosition) {
                        selectedPosition = position
                        mDataBackListener?.onDataBackIntent(item)
                    } else {
                        selectedPosition = DEFAULT_SELECTED_POSITION
                        mDataBackListener?.onDataBackIntent(null)
                    }
                    // Rebinds every row so that both the old and the new selected rows update
                    // their highlight.
                    notifyDataSetChanged()
                }
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoveTaskListViewHolder {
        val view = mInflater.inflate(R.layout.wms_item_move_task_list_item, parent, false)
        return MoveTaskListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun setOnDataBackIntentListener(mListener: OnDataBackIntentListener) {
        this.mDataBackListener = mListener
    }


    interface OnDataBackIntentListener {
        /**
         * Receives the newly selected task, or null when the selection has been cleared.
         */
        fun onDataBackIntent(dataModel: MoveTaskListModel?)
    }

}
