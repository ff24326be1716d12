/*
 * Shows report orders as RecyclerView rows and opens a detail screen when a row is tapped. setData
 * replaces the adapter's own list and redraws every row. onBindViewHolder fills each row from the
 * item at its position, and the row's click handler sends that item's id and workshopcode to
 * StoreReportLossDetailActivity. Each holder looks up its child views once, so binding does no
 * view lookups.
 */
package cn.dalvotix.store.reportedloss.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.store.R
import cn.dalvotix.store.reportedloss.model.ReportOrderBean
import cn.dalvotix.store.reportedloss.ui.StoreReportLossDetailActivity

class StoreReportListAdapter : RecyclerView.Adapter<StoreReportListAdapter.ReportListViewHolder>() {
    /**
     * setData copies items into this list, so later changes to the caller's list don't show until
     * setData is called again.
     */
    private var mData: ArrayList<ReportOrderBean> = ArrayList()


    /**
     * Null or empty input clears all rows; otherwise the whole content is replaced and every row
     * is redrawn.
     */
    fun setData(data: ArrayList<ReportOrderBean>?) {
        if (data.isNullOrEmpty()) {
            mData.clear()
        } else {
            mData.clear()
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * attachToRoot is false so the RecyclerView attaches the row itself while the parent's layout
     * params still apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportListViewHolder {
        return ReportListViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.store_item_report_receive_order, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ReportListViewHolder, position: Int) {
        val model = mData[position]
        holder.mOrderNo.text = holder.itemView.context.getString(R.string.store_report_order_no, model.businessno)
        holder.mDepartment.setLeftText(holder.itemView.context.getString(R.string.store_report_reason_type))
        holder.mDepartment.setRightText(model?.reporttypename ?: "")
        holder.mOrderCreator.setLeftText(holder.itemView.context.getString(R.string.store_receive_create_time))
        holder.mOrderCreator.setRightText(model?.createtime ?: "")
        // createtime must be a numeric millisecond string, since toLong throws on other text; null
        // falls back to 0L.
        holder.mOrderCreator.setRightText(UiUtil.msecToFromatDate(holder.itemView.context, model?.createtime?.toLong()
                ?: 0L, "-"))
        // The holder field mOrderTime carries the creator row, as the label set here shows.
        holder.mOrderTime.setLeftText(holder.itemView.context.getString(R.string.store_receive_creator))
        holder.mOrderTime.setRightText(model?.createby ?: "")
        holder.mItemReportCompany.visibility = View.VISIBLE
        holder.mItemReportCompany.setLeftText(holder.itemView.context.getString(R.string.store_name_content))
        holder.mItemReportCompany.setRightText(model?.companyname ?: "")
        // Both branches set visibility because a recycled holder keeps the last item's state;
        // without GONE, a row with no workshop would show an earlier row's workshop.
        if (!TextUtils.isEmpty(model.workshopname)) {
            holder.mItemReceiveWorkShop.visibility = View.VISIBLE
            holder.mItemReceiveWorkShop.setLeftText(holder.itemView.context.getString(R.string.store_name_new))
            holder.mItemReceiveWorkShop.setRightText(model?.workshopname ?: "")
        } else {
            holder.mItemReceiveWorkShop.visibility = View.GONE
        }
        // The listener is set again on each bind and reads mData when tapped; a null id or
        // workshopcode is sent as an empty string.
        holder.itemView.setOnClickListener {
            loadToOrderDetails(holder.itemView.context, mData[position]?.id
                    ?: "", mData[position].workshopcode ?: "")
        }
    }

    /**
     * Both values go as String extras under the keys id and workshopcode.
     */
    private fun loadToOrderDetails(context: Context, orderId: String, mWorkShop: String) {
        val nextIntent = Intent(context, StoreReportLossDetailActivity::class.java)
        nextIntent.putExtra("id", orderId)
        nextIntent.putExtra("workshopcode", mWorkShop)
        context.startActivity(nextIntent)
    }

    /**
     * Child views are found once per holder; each id must exist in the inflated row layout.
     */
    inner class ReportListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mOrderNo: TextView = itemView.findViewById(R.id.mItemReceiveOrderNo)
        var mDepartment: LeftRightTextView = itemView.findViewById(R.id.mItemReceiveDepartment)
        var mOrderTime: LeftRightTextView = itemView.findViewById(R.id.mItemReceiveOrderTime)
        var mOrderCreator: LeftRightTextView = itemView.findViewById(R.id.mItemReceiveOrderCreator)
        var mItemReportCompany: LeftRightTextView = itemView.findViewById(R.id.mItemReportCompany)
        var mItemReceiveWorkShop: LeftRightTextView = itemView.findViewById(R.id.mItemReceiveWorkShop)
    }
}
