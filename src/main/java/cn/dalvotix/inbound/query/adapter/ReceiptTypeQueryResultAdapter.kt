/*
 * Binds a list of receipt records to RecyclerView rows, inflating one item layout per record. The
 * caller assigns data and registers a listener through setOnItemClickListener. While data is null,
 * getItemCount reports zero, so nothing binds until a list is set. Each bind fills the holder's
 * cached views from one ReceiptBodyBean, picks a tag style from the receipt status, shows or hides
 * optional rows, and attaches a click handler that passes the record back to the listener.
 */
package cn.dalvotix.inbound.query.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.query.bean.ReceiptBodyBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

/**
 * 收货订单类型选单查询结果适配器
 */
class ReceiptTypeQueryResultAdapter(private var mContext: Context) : RecyclerView.Adapter<ReceiptTypeQueryResultAdapter.QueryResultViewHolder>() {

    private val DATE_PATTERN = "-"

    private val STATUS_ORIGINAL = 1
    private val STATUS_IN_RECEIPT = 2
    private val STATUS_CLOSE = 3
    private val STATUS_CANCEL = 4

    /**
     * Must be set through setOnItemClickListener before any row is tapped, because reading an
     * unset lateinit property throws.
     */
    lateinit var itemClickListener:OnItemClickListener

    fun setOnItemClickListener(itemClickListener: OnItemClickListener){
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener {
        fun itemClick(view: View, receiptBodyBean: ReceiptBodyBean)
    }

    /**
     * Null until the caller assigns a list; while null, getItemCount returns 0 and
     * onBindViewHolder returns at once.
     */
    var data: ArrayList<ReceiptBodyBean>? = null

    override fun onBindViewHolder(holder: QueryResultViewHolder, position: Int) {
        if (data == null) return

        val receiptBean = data?.get(position)

        holder.mReceiptNumTV.text = receiptBean?.sourceno

        holder.mTvRefOrderNo.text = receiptBean?.refno ?: ""

        // docdate is parsed with toLong as a millisecond value and formatted with the "-"
        // separator; an empty or null value leaves the field blank.
        holder.mDocDataTV.text = if (!TextUtils.isEmpty(receiptBean?.docdate)) {
            UiUtil.msecToFromatDate(holder.mDocDataTV.context,
                receiptBean?.docdate?.toLong() ?: 0, DATE_PATTERN)
        } else ""

        holder.mGoodsTypeTV.text = receiptBean?.skutypeqty.toString()

        // Statuses 1 and 2 have their own tag; any other value shows its status name.
        when (receiptBean?.receiptstatus) {
            STATUS_ORIGINAL -> holder.mTriangleTagView.setStatusNotStart()
            STATUS_IN_RECEIPT -> holder.mTriangleTagView.setStatusInReceipt()
            else -> holder.mTriangleTagView.setNormalStatus(receiptBean?.receiptstatusname ?: "")
        }

        // The handler captures the position at bind time and looks the record up again in data
        // when the row is tapped.
        holder.itemView.click {
            data?.let {
                itemClickListener.itemClick(holder.itemView, data!![position])
            }
        }

        // Rows are recycled, so each branch sets visibility explicitly; otherwise a row reused
        // from a record that had a SAP number would keep showing it.
        if (TextUtils.isEmpty(receiptBean?.sapno)) {
            holder.mTvSapNo.gone()
        } else {
            holder.mTvSapNo.show()
            holder.mTvSapNo.text = mContext.getString(R.string.type_query_result_item_sap_no_content, receiptBean?.sapno
                    ?: "")
        }

        // Only business type 5 with a non-empty source warehouse name shows this row, as code and
        // name joined by a hyphen, e.g. code A1 and name North give "A1-North".
        if (receiptBean?.receiptbusinesstype == 5 && !TextUtils.isEmpty(receiptBean.fromwarehousename)) {
            holder.mShopName.show()
            holder.mShopName.setRightText("${receiptBean.fromwarehousecode}-${receiptBean.fromwarehousename}")
        } else {
            holder.mShopName.gone()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueryResultViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_in_type_query_reslut, parent, false)
        return QueryResultViewHolder(view)
    }

    override fun getItemCount() = data?.size ?: 0

    /**
     * Looks up each child view once when the row is created, so later binds do not repeat
     * findViewById.
     */
    class QueryResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mReceiptNumTV: TextView = itemView.findViewById(R.id.odd_num_tv)

        var mDocDataTV: TextView = itemView.findViewById(R.id.order_time_tv)

        var mGoodsTypeTV: TextView = itemView.findViewById(R.id.goods_type_tv)

        var mTriangleTagView: TriangleTagView = itemView.findViewById(R.id.triangle_tag_view)

        var mTvRefOrderNo: TextView = itemView.findViewById(R.id.order_ref_no_content)

        var mTvSapNo: TextView = itemView.findViewById(R.id.order_sap_no_name)

        var mShopName: LeftRightTextView = itemView.findViewById(R.id.order_shop_name)

    }


}
