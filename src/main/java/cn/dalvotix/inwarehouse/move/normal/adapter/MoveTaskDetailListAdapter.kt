/*
 * Lists move task details in a RecyclerView, where each row shows the SKU name, from and to
 * locations, quantity and a triangle status tag. Data is held in one list filled by setData or
 * addData, and neither method notifies the adapter. Status labels and colors are resolved through
 * the YHWMSApplication instance rather than the adapter's context.
 */
package cn.dalvotix.inwarehouse.move.normal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskModel
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.libbase.widget.view.LeftRightTextView

class MoveTaskDetailListAdapter(context: Context) : RecyclerView.Adapter<MoveTaskDetailListAdapter.MoveTaskDetailListViewHolder>() {

    private var mContext = context
    private val mInflater = LayoutInflater.from(mContext)

    /**
     * Null until setData or addData runs; getItemCount then reports 0 rows.
     */
    var mData: MutableList<MoveTaskModel>? = null

    fun setData(data: MutableList<MoveTaskModel>) {
        mData = data
    }

    /**
     * Replaces null with an empty list before appending and ignores a null argument; after setData
     * it appends into the caller's list.
     */
    fun addData(data: List<MoveTaskModel>?) {
        if (mData == null) {
            mData = ArrayList()
        }
        if (data != null && mData != null) {
            mData!!.addAll(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoveTaskDetailListViewHolder {
        val view = mInflater.inflate(R.layout.wms_item_move_task_detail_list, parent, false)
        return MoveTaskDetailListViewHolder(view)
    }

    override fun onBindViewHolder(holder: MoveTaskDetailListViewHolder, position: Int) {
        val mHolder: MoveTaskDetailListViewHolder = holder
        // mData is non-null here because binding only asks for positions below getItemCount.
        val item : MoveTaskModel = mData?.get(position) as MoveTaskModel

        mHolder.mItemSkuName.text = item.skuname
        // Missing location names and quantity show as empty text instead of failing.
        mHolder.mItemLocationFrom.setRightText(item.fromlocationname?: "")
        mHolder.mItemLocationTarget.setRightText(item.tolocationname?: "")
        mHolder.mItemMoveCount.setRightText(item.qty?: "")

        // Only a status equal to TASK_STATUS_TODO gets the to-do label; any other value, including
        // null, is shown as done.
        if(item.status != null && item.status == MoveTaskModel.TASK_STATUS_TODO){
            // 未开始
            mHolder.mItemMoveTag.setText(YHWMSApplication.getInstance().getString(R.string.rolling_detail_list_todo))
            mHolder.mItemMoveTag.setColor(ActivityCompat.getColor(YHWMSApplication.getInstance(), R.color.type_query_result_status_tv_bg_not_begin))
        }else{
            // 已完成
            mHolder.mItemMoveTag.setText(YHWMSApplication.getInstance().getString(R.string.rolling_detail_list_done))
            mHolder.mItemMoveTag.setColor(ActivityCompat.getColor(YHWMSApplication.getInstance(), R.color.type_query_result_status_tv_bg_doing))
        }


    }

    override fun getItemCount(): Int {
        return if (mData == null) 0 else mData!!.size
    }


    /**
     * Holds the row's views, looked up once per inflated layout.
     */
    class MoveTaskDetailListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemSkuName: TextView = itemView.findViewById<TextView>(R.id.mItemSkuName) //商品
        var mItemLocationFrom: LeftRightTextView = itemView.findViewById<LeftRightTextView>(R.id.mItemLocationFrom) //移出库位
        var mItemLocationTarget: LeftRightTextView = itemView.findViewById<LeftRightTextView>(R.id.mItemLocationTarget) //移入库位
        var mItemMoveCount: LeftRightTextView = itemView.findViewById<LeftRightTextView>(R.id.mItemMoveCount) //移动数量
        var mItemMoveTag: TriangleTagView = itemView.findViewById(R.id.mItemMoveTag) //状态

    }

}
