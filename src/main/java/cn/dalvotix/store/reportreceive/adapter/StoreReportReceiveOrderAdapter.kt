/*
 * Displays report-receive orders in a RecyclerView and opens the detail screen for a tapped order.
 * setData replaces the adapter's own list and triggers a full redraw. onBindViewHolder fills a
 * cached holder with the order number, department, formatted creation date, creator and, when
 * present, the workshop. A row tap reads the order's id and starts StoreReceiveDetailActivity with
 * it.
 */
package cn.dalvotix.store.reportreceive.adapter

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
import cn.dalvotix.store.reportreceive.bean.StoreReceiveOrderBean
import cn.dalvotix.store.reportreceive.ui.StoreReceiveDetailActivity

//报收单查询适配器
class StoreReportReceiveOrderAdapter : RecyclerView.Adapter<StoreReportReceiveOrderAdapter.ReportReceiveViewHolder>() {
    /**
     * The adapter owns this list. setData copies the given elements into it, so later changes to
     * the caller's list do not reach the rows until setData runs again.
     */
    private var mData = ArrayList<StoreReceiveOrderBean>()


    fun setData(data: ArrayList<StoreReceiveOrderBean>?) {
        mData.clear()
        // A null or empty argument leaves the list empty. notifyDataSetChanged still runs, so old
        // rows are cleared.
        if (data != null && data.isNotEmpty())
            mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ReportReceiveViewHolder, position: Int) {
        val model = mData[position]

        holder.mOrderNo.text = holder.itemView.context.getString(R.string.store_receive_order_no, model.businessno)//单号
        holder.mDepartment.setRightText(model.departmentname)//部门
        holder.mOrderTime.setRightText(model.createtime)//单据创建时间
        // This overwrites the raw text set just above. createtime is read as a millisecond count,
        // and a null value becomes 0.
        holder.mOrderTime.setRightText(UiUtil.msecToFromatDate(holder.itemView.context, model.createtime?.toLong()
                ?: 0, "-"))//单据创建日期
        holder.mOrderCreator.setRightText(model.createby)//创建人

        // A null or empty workshop name hides the row. The else branch is needed because a
        // recycled holder may still show a workshop from an earlier order.
        if (!TextUtils.isEmpty(model.workshopname)) {//车间
            holder.mWorkShop.setRightText(model.workshopname ?: "")
            holder.mWorkShop.visibility = View.VISIBLE
        } else {
            holder.mWorkShop.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // A null id is sent as an empty string.
            loadToOrderDetails(holder.itemView.context, mData[position].id ?: "")
        }
    }

    /**
     * 加载单据详情
     * @param orderId 单据Id
     */
    private fun loadToOrderDetails(context: Context, orderId: String) {
        val nextIntent = Intent(context, StoreReceiveDetailActivity::class.java)
        // The order id is passed under the key "id".
        nextIntent.putExtra("id", orderId)
        context.startActivity(nextIntent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportReceiveViewHolder {
        return ReportReceiveViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.store_item_report_receive_order, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Looks up each row view once per inflated item, so binding only sets text and visibility.
     */
    inner class ReportReceiveViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var mOrderNo: TextView = itemView.findViewById(R.id.mItemReceiveOrderNo) //单号
        var mDepartment: LeftRightTextView = itemView.findViewById(R.id.mItemReceiveDepartment)//部门
        var mOrderTime: LeftRightTextView = itemView.findViewById(R.id.mItemReceiveOrderTime)//单据创建时间

        var mOrderCreator: LeftRightTextView = itemView.findViewById(R.id.mItemReceiveOrderCreator)//创建人

        var mWorkShop: LeftRightTextView = itemView.findViewById(R.id.mItemReceiveWorkShop)//车间
    }

}
