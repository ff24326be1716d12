/*
 * Binds a list of receipt detail beans to rows that show name, goods code, barcode and expected
 * quantity. Data is held in mData: setData replaces it and addData appends to it. Neither calls a
 * notify method, so the caller must refresh the adapter after changing the data. getItemCount
 * reports zero while mData is null, so onBindViewHolder is only reached once a list is present.
 */
package cn.dalvotix.inbound.containerreceipt.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.wholereceipt.bean.ReceiptDetailBean

class WholeOrderDetailAdapter() : RecyclerView.Adapter<WholeOrderDetailAdapter.WholeOrderDetailViewHolder>() {
    var mData: MutableList<ReceiptDetailBean>? = null


    fun setData(data: MutableList<ReceiptDetailBean>) {
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // through.
        this.mData = data
    }

    fun addData(data: MutableList<ReceiptDetailBean>?) {
        // Creates the list on first use so that appending works before setData; a null argument
        // only does this.
        if (mData == null) {
            mData = mutableListOf()
        }
        if (data != null) {
            mData?.let { it.addAll(data) }
        }
    }


    override fun onBindViewHolder(holder: WholeOrderDetailViewHolder, position: Int) {
        var data: ReceiptDetailBean? = mData?.get(position)
        holder.mItemTitle.setText(data?.skuname)
        var barCodeNumber: String? = data?.barcode
        // A null or empty barcode falls back to the goods code, so the barcode field is never left
        // blank while a code exists.
        if (TextUtils.isEmpty(data?.barcode)) barCodeNumber = data?.skucode
        holder.mItemCodeNumber.setText(data?.skucode)
        holder.mItemBarCodeNumber.setText(barCodeNumber)
        holder.mItemOrderNumber.setText(data?.expectedqty)
    }


    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WholeOrderDetailViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_whole_order_detail, parent, false)
        return WholeOrderDetailViewHolder(view)
    }




    /**
     * Nested rather than inner, so holders keep no reference to the adapter; all four views are
     * looked up once, when the holder is created.
     */
    class WholeOrderDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemTitle: TextView //标题
        var mItemCodeNumber: TextView //商品编码
        var mItemBarCodeNumber: TextView //商品条形码
        var mItemOrderNumber: TextView //订单数量
        init {

            mItemTitle = itemView.findViewById(R.id.item_wod_title) as TextView
            mItemCodeNumber = itemView.findViewById(R.id.item_wod_code_number) as TextView
            mItemBarCodeNumber = itemView.findViewById(R.id.item_wod_bar_code_number) as TextView
            mItemOrderNumber = itemView.findViewById(R.id.item_wod_order_number) as TextView
        }

    }
}
