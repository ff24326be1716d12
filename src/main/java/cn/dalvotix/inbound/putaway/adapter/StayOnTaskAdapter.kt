/*
 * Feeds a RecyclerView with StayOnTaskRes rows and leaves filling each row to
 * ViewHolderStayOnTask. mData is the shared list: setData replaces it, addData appends to it, and
 * both redraw everything. While the listener reports task-group status "2", tapping mAGV sends
 * receiveTask(1, taskgroupid) and tapping mMan sends receiveTask(0, taskgroupid), with an empty id
 * when taskgroupid is null.
 */
package cn.dalvotix.inbound.putaway.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.bean.StayOnTaskRes
import cn.dalvotix.inbound.putaway.view.IStayOnTaskFragmentView
import cn.zenviro.android.sutils.extensions.click

class StayOnTaskAdapter(context: Context, listener: IStayOnTaskFragmentView) : RecyclerView.Adapter<ViewHolderStayOnTask>(){
    private var mListener: IStayOnTaskFragmentView? = listener
    var mData: MutableList<StayOnTaskRes>? = null
    private var mContext = context
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    fun setData(data: MutableList<StayOnTaskRes>) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Creates an empty list on first use, so pages can be appended before any setData; a null
     * argument still redraws.
     */
    fun addData(data: List<StayOnTaskRes>?) {
        if (mData == null) {
            mData = arrayListOf()
        }
        if (data != null) {
            mData?.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolderStayOnTask, position: Int) {
        var item = mData?.get(holder.adapterPosition) as StayOnTaskRes
        holder.setData(item)
        /*点击事件 列表状态待接收*/
        if("2" == mListener?.getTaskGroupStatus()){
            holder.mAGV.click{
                // Reads the position at tap time, so a row that moved since binding reports its
                // current item; NO_POSITION means the row is gone, so the tap is dropped.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@click
                val data = mData?.get(pos) as StayOnTaskRes
                mListener?.receiveTask(1, data.taskgroupid ?: "")
            }
            holder.mMan.click{
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@click
                val data = mData?.get(pos) as StayOnTaskRes
                mListener?.receiveTask(0, data.taskgroupid ?: "")
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderStayOnTask {
        var itemView = mInflater.inflate(R.layout.wms_item_stay_on_task, parent, false)
        return ViewHolderStayOnTask(itemView, mContext,mListener)
    }


    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

}
