/*
 * Shows one row per TaskGroupBean with its name and task count, and opens FreshPickOrderActivity
 * for the tapped group. setData replaces the list and refreshes it, while addData only appends.
 */
package cn.dalvotix.outbound.noOrder.freshPick.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskGroupBean
import cn.dalvotix.outbound.noOrder.freshPick.ui.FreshPickOrderActivity
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class FreshPickOrderGroupAdapter : RecyclerView.Adapter<FreshPickOrderGroupAdapter.FreshPickOrderGroupHolder>() {
    private var mData = ArrayList<TaskGroupBean>()
    fun setData(data: ArrayList<TaskGroupBean>?) {
        mData.clear()
        // Elvis binds tighter than >, so a null list counts as size 0 and skips the add, and the
        // !! below only runs on a non-null list.
        if (data?.size ?: 0 > 0) {
            mData.addAll(data!!)
        }
        notifyDataSetChanged()
    }

    fun addData(data: ArrayList<TaskGroupBean>?) {
        // Uses the same null check as setData, but no notify call follows, so the rows appear only
        // after the next refresh.
        if (data?.size ?: 0 > 0) {
            mData.addAll(data!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreshPickOrderGroupHolder {
        return FreshPickOrderGroupHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_fresh_pick_order_group, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: FreshPickOrderGroupHolder, position: Int) {
        val model = mData[position]
        holder.mGroupName.text = model.pickedshipgradename
        holder.mGroupCount.text = model.totalcount.toString()
        holder.itemView.click {
            loadToGroupDetail(holder, model)
        }
        // A count of 0 hides both the number and the arrow icon, but the row stays tappable and
        // still opens the detail screen.
        if (model.totalcount > 0){
            holder.mGroupCount.show()
            holder.mGroupRight.show()
        } else {
            holder.mGroupCount.gone()
            holder.mGroupRight.gone()
        }
    }

    private fun loadToGroupDetail(holder: FreshPickOrderGroupHolder, model: TaskGroupBean) {
        val nextIntent = Intent(holder.itemView.context, FreshPickOrderActivity::class.java)
        // The whole group bean is passed under the key intentExtra, so anything reading the extra
        // must use that same key.
        nextIntent.putExtra("intentExtra", model)
        holder.itemView.context.startActivity(nextIntent)
    }

    class FreshPickOrderGroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mGroupName = itemView.findViewById<TextView>(R.id.mFreshPickGroupName)
        val mGroupCount = itemView.findViewById<TextView>(R.id.mFreshPickGroupCount)
        val mGroupRight = itemView.findViewById<IconFont>(R.id.mFreshPickGroupRight)

    }

}
