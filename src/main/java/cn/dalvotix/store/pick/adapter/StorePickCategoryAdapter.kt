/*
 * Lists pick categories as rows that show each category's name and, when its group count is
 * positive, an icon and that count. Tapping a row with a positive count opens
 * StorePickTypeTaskActivity, passing the category's source type as the "sourcetype" extra. Rows
 * come from setData, which swaps in the caller's list and redraws every row.
 */
package cn.dalvotix.store.pick.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.store.R
import cn.dalvotix.store.pick.model.StorePickCategory
import cn.dalvotix.store.pick.ui.StorePickTypeTaskActivity

class StorePickCategoryAdapter(context: Context) : RecyclerView.Adapter<StorePickCategoryAdapter.PickCategoryViewHolder>() {

    /**
     * Stays null until setData receives a non-empty list, so getItemCount reports 0 before that.
     */
    private var mData: ArrayList<StorePickCategory>? = null
    private val mInflater : LayoutInflater
    private var mContext: Context

    init {
        mContext = context
        mInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickCategoryViewHolder {
        return PickCategoryViewHolder(mInflater.inflate(R.layout.store_item_pick_category,parent,false))
    }

    override fun getItemCount(): Int = mData?.size ?: 0

    override fun onBindViewHolder(holder: PickCategoryViewHolder, position: Int) {
        // A missing item falls back to an empty name, source type 0 and count 0.
        val bean : StorePickCategory? = mData?.get(position)
        holder.mItemPickStartType?.text = bean?.tasksourcename ?: ""
        // setOnClickListener makes the view clickable, so showByCount must run after it to have
        // the final say: reversing the two calls would leave zero-count rows tappable.
        holder.itemView?.setOnClickListener { loadToNext(bean?.tasksourcetype ?: 0) }
        showByCount(bean?.taskgroupcount ?: 0, holder)
    }

    /**
     * For example, a count of 3 shows the icon and the text "3" and keeps the row clickable, while
     * 0 or a negative count hides both views and turns clicks off.
     */
    private fun showByCount(count: Int, holder: PickCategoryViewHolder?) {
        if (count > 0) {
            holder?.mItemPickStartIcon?.visibility = View.VISIBLE
            holder?.mItemPickStartCount?.visibility = View.VISIBLE
            holder?.mItemPickStartCount?.text = count.toString()
            holder?.itemView?.isClickable = true
        }else {
            holder?.mItemPickStartIcon?.visibility = View.GONE
            holder?.mItemPickStartCount?.visibility = View.GONE
            holder?.itemView?.isClickable = false
        }
    }

    /**
     * Null or empty input is ignored and the previous list stays shown. Otherwise the caller's
     * list object itself is kept.
     */
    fun setData(data: ArrayList<StorePickCategory>?) {
        if (data != null && data.isNotEmpty()) {
            mData = data
            notifyDataSetChanged()
        }
    }

    /**
     * Starts the activity from the adapter's own context.
     */
    private fun loadToNext(type: Int) {
        val intent = Intent(mContext,StorePickTypeTaskActivity::class.java)
        intent.putExtra("sourcetype",type)
        mContext.startActivity(intent)
    }

    class PickCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mItemPickStartType : TextView = itemView.findViewById(R.id.mItemPickStartType)
        val mItemPickStartIcon : IconFont = itemView.findViewById(R.id.mItemPickStartIcon)
        val mItemPickStartCount : TextView = itemView.findViewById(R.id.mItemPickStartCount)
    }

}
