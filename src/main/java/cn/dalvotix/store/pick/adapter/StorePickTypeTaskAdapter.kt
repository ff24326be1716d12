/*
 * Shows pick task groups in a RecyclerView and opens their overview screen on tap. The list comes
 * in through setData, and getItemCount reads that same list, so a null list shows no rows. Each
 * bound row fills in the order number, warehouse and creation date from string templates. It also
 * sets a click listener that starts StorePickOverviewActivity with the row's taskgroupid as the
 * "taskgroupid" extra.
 */
package cn.dalvotix.store.pick.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.pick.model.StorePickTypeTaskList
import cn.dalvotix.store.pick.ui.StorePickOverviewActivity

import java.util.ArrayList

class StorePickTypeTaskAdapter(private var mContext: Context) :
    RecyclerView.Adapter<StorePickTypeTaskAdapter.StorePickTypeViewHolder>() {

    /**
     * Held by reference, not copied, so later edits to the caller's list show only after setData
     * or another notify call.
     */
    private var mData: ArrayList<StorePickTypeTaskList.StorePickTypeTaskItem>? = null

    class StorePickTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mStorePickTypeOrderNo: TextView = itemView.findViewById(R.id.mStorePickTypeOrderNo)
        val mStorePickTypeHouse: TextView = itemView.findViewById(R.id.mStorePickTypeHouse)
        val mStorePickTypeFounder: TextView = itemView.findViewById(R.id.mStorePickTypeFounder)
        val mStorePickTypeCreateTime: TextView = itemView.findViewById(R.id.mStorePickTypeCreateTime)
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged rebinds every visible row, since no
     * per-item change is tracked.
     */
    fun setData(list: ArrayList<StorePickTypeTaskList.StorePickTypeTaskItem>?) {
        this.mData = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.mData?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorePickTypeViewHolder {
        val view = LayoutInflater.from(this.mContext)
            .inflate(cn.dalvotix.store.R.layout.store_item_pick_type_task, parent, false)
        return StorePickTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: StorePickTypeViewHolder, position: Int) {
        // Each field below reads itemData through safe calls.
        val itemData = this.mData?.get(position)
        holder.mStorePickTypeOrderNo?.run {
            text = mContext.getString(R.string.store_pick_type_list_no, itemData?.orderno)
        }
        holder.mStorePickTypeHouse?.run {
            text = mContext.getString(R.string.store_pick_type_list_house, itemData?.towarehousename)
        }
        holder.mStorePickTypeCreateTime?.run {
            // createtime holds epoch milliseconds as a string
            text =
                mContext.getString(R.string.store_pick_type_list_create_time, UiUtil.msecToFromatDate(itemData?.createtime?.toLong() ?: 0, "yyyy-MM-dd"))
        }
        holder.itemView.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A missing taskgroupid is sent as an empty string, so the overview screen
                    // always gets the extra.
                    loadToNext(itemData?.taskgroupid ?: "")
                }
            })
        }
    }


    private fun loadToNext(id: String) {
        val intent = Intent(mContext, StorePickOverviewActivity::class.java)
        intent.putExtra("taskgroupid", id)
        mContext.startActivity(intent)
    }
}
