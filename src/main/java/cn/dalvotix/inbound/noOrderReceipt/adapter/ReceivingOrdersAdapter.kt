/*
 * Shows a paged list of orders and opens the add-SKU screen for a tapped row. setData loads the
 * first page and addData appends later ones. Binding asks the registered listener for another page
 * as the user nears the end, and a tap sends the bound order on in an Intent.
 */
package cn.dalvotix.inbound.noOrderReceipt.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptOrder
import cn.dalvotix.inbound.noOrderReceipt.ui.NoneReceiptAddSkuActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class ReceivingOrdersAdapter : RecyclerView.Adapter<ReceivingOrdersAdapter.ReceivingOrdersHolder>() {

    private val mData = ArrayList<NoneReceiptOrder>()
    /**
     * Invoked from onBindViewHolder; while it is null, no more pages are requested.
     */
    private var mLoadMoreListener: (() -> Unit)? = null

    fun setLoadMoreListener(listener: () -> Unit) {
        this.mLoadMoreListener = listener
    }

    /**
     * Replaces the whole list; a null or empty argument leaves the list empty and still refreshes,
     * which clears the screen.
     */
    fun setData(data: ArrayList<NoneReceiptOrder>?) {
        mData.clear()
        if (null != data && data.isNotEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends a page; a null or empty page changes nothing and triggers no refresh.
     */
    fun addData(data: ArrayList<NoneReceiptOrder>?) {
        if (null != data && data.isNotEmpty()) {
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceivingOrdersHolder =
            ReceivingOrdersHolder(LayoutInflater.from(parent.context).inflate(R.layout.wms_item_receiving_order, parent, false))

    override fun getItemCount(): Int = mData.size

    /**
     * The request fires only while the count is a multiple of 10, taken as a sign that the last
     * page was full. With 20 items, binding position 16 asks for more; with 23 items, no position
     * does. It fires again each time that position is rebound.
     */
    override fun onBindViewHolder(holder: ReceivingOrdersHolder, position: Int) {
        // Request the next page when nearing the end of a full page
        if (itemCount % 10 == 0
                && position == itemCount - 4
                && mLoadMoreListener != null) {
            mLoadMoreListener?.invoke()
        }
        val model = mData[position]

        // Hides the remark row when comments is null or empty.
        if (TextUtils.isEmpty(model.comments)) {
            holder.mRemark.gone()
        } else {
            holder.mRemark.show()
        }

        holder.mCode.setRightText("${model.vendorcode} - ${model.vendorname}")
        holder.mRemark.setRightText(model.comments ?: "")
        holder.mNum.setRightText(model.pono ?: "")
        holder.mPeople.setRightText(model.createdby)
        // createdat is parsed as a Long before formatting; text that is not numeric makes toLong
        // throw NumberFormatException.
        holder.mTime.setRightText(UiUtil.msecToFromatDate(model.createdat.toLong(), "yyyy-MM-dd"))
        // The listener is set on every bind, so a recycled row opens the order now bound to it.
        holder.itemView.setOnClickListener {
            loadToAddSku(model, holder)
        }

    }

    /**
     * 跳转至添加sku页面
     */
    private fun loadToAddSku(data: NoneReceiptOrder, holder: ReceivingOrdersHolder?) {
        // The whole order goes as a Parcelable extra under the key NONE_RECEIPT_ORDER.
        val nextIntent = Intent(holder?.itemView?.context, NoneReceiptAddSkuActivity::class.java).apply {
            putExtra("NONE_RECEIPT_ORDER", data)
        }
        holder?.itemView?.context?.startActivity(nextIntent)
    }

    /**
     * Looks up the five rows once per inflated view, so rebinding does not search the hierarchy
     * again.
     */
    class ReceivingOrdersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mCode: LeftRightTextView = itemView.findViewById(R.id.mItemReceivingCode)
        val mNum: LeftRightTextView = itemView.findViewById(R.id.mItemReceivingNum)
        val mRemark: LeftRightTextView = itemView.findViewById(R.id.mItemReceivingRemark)
        val mPeople: LeftRightTextView = itemView.findViewById(R.id.mItemReceivingCreatePeople)
        val mTime: LeftRightTextView = itemView.findViewById(R.id.mItemReceivingCreateTime)
    }
}
