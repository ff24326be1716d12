/*
 * Lists task categories in a RecyclerView, showing each row's source name and, for a positive
 * group count, the count with an arrow. setData and addData fill one list that binding and
 * getItemCount read; neither method notifies the adapter, so callers must refresh it themselves.
 * Taps reach the optional OnDataBackIntentListener only for categories with tasks; other taps show
 * a tip toast.
 */
package cn.dalvotix.inwarehouse.move.normal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskCategoryModel
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont

class MoveTaskCategoryAdapter(context: Context): RecyclerView.Adapter<MoveTaskCategoryAdapter.MoveTaskCategoryViewHolder>() {

    private var mContext = context
    private val mInflater = LayoutInflater.from(mContext)
    private var mDataBackListener : OnDataBackIntentListener? = null
    /**
     * Null until setData or addData runs, and getItemCount reports that as 0 rows; setData stores
     * the caller's list itself, so later addData calls append into that same list.
     */
    var mData: MutableList<MoveTaskCategoryModel>? = null

    fun setData(data: MutableList<MoveTaskCategoryModel>) {
        mData = data
    }

    /**
     * Creates an empty list on first use and skips a null argument, so addData(null) on a fresh
     * adapter leaves an empty list rather than null.
     */
    fun addData(data: List<MoveTaskCategoryModel>?) {
        if (mData == null) {
            mData = ArrayList()
        }
        if (data != null && mData != null) {
            mData!!.addAll(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoveTaskCategoryViewHolder {
        val view = mInflater.inflate(R.layout.wms_item_move_task_category, parent, false)
        return MoveTaskCategoryViewHolder(view, mContext)
    }

    override fun onBindViewHolder(holder: MoveTaskCategoryViewHolder, position: Int) {
        val mHolder: MoveTaskCategoryViewHolder = holder
        val item : MoveTaskCategoryModel = mData?.get(position) as MoveTaskCategoryModel

        mHolder.mTvTitle.text = item.tasksourcename

        // A null count is treated as 0: a count of 3 shows "3" with the arrow, while 0 or null
        // hides both.
        val count = item.taskgroupcount?: 0

        if (count > 0) {
            mHolder.mTvCount.visibility = View.VISIBLE
            mHolder.mIconArrow.visibility = View.VISIBLE
            mHolder.mTvCount.text = "${item.taskgroupcount}"
        }else{
            mHolder.mTvCount.visibility = View.GONE
            mHolder.mIconArrow.visibility = View.GONE
        }

        // The count is read again at tap time; with no listener set, even a category with tasks
        // only gets the toast.
        mHolder.mRootView.setOnClickListener {
            if((mDataBackListener != null) && ((item.taskgroupcount?: 0) > 0)){
                mDataBackListener?.onDataBackIntent(item)
            }else{
                UiUtil.showToast(R.string.move_task_category_tips)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mData == null) 0 else mData!!.size
    }

    fun setOnDataBackIntentListener(mListener:OnDataBackIntentListener) {
        this.mDataBackListener = mListener
    }

    class MoveTaskCategoryViewHolder(itemView: View,context: Context) : RecyclerView.ViewHolder(itemView) {

        var mTvTitle: TextView = itemView.findViewById(R.id.tv_category_name) // 标题
        var mTvCount: TextView = itemView.findViewById(R.id.tv_category_count) // 数量
        var mIconArrow: IconFont = itemView.findViewById(R.id.icon_category_right) // 箭头
        var mRootView: View = itemView.findViewById(R.id.container_category_item) // 根布局

        var mContext = context
    }

    interface OnDataBackIntentListener{
        fun onDataBackIntent(dataModel : MoveTaskCategoryModel)
    }
}
