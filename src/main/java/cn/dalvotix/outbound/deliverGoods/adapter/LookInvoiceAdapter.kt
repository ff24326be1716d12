/*
 * Supplies LookInvoiceNumListBean rows to a RecyclerView, inflating each row and binding it
 * through a LookInvoiceViewHolder that shares the adapter's presenter. The list is changed through
 * setData, addData and clear, and none of them notify the RecyclerView, so the caller must do that
 * after any change.
 */
package cn.dalvotix.outbound.deliverGoods.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.bean.LookInvoiceNumListBean
import cn.dalvotix.outbound.deliverGoods.presenter.LookInvoiceNumPresenter
import cn.dalvotix.outbound.deliverGoods.view.LookInvoiceNumView

class LookInvoiceAdapter(
    private var mContext: Context?,
    private val mPresenter: LookInvoiceNumPresenter<LookInvoiceNumView>
) : RecyclerView.Adapter<LookInvoiceViewHolder>() {

    var mData: MutableList<LookInvoiceNumListBean>? = null

    fun clear(){
        mData?.clear()
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * up here.
     */
    fun setData(data: MutableList<LookInvoiceNumListBean>) {
        mData = data
    }
    
    fun addData(data: List<LookInvoiceNumListBean>?){
        // Creates an empty list first so rows can be appended before any setData; a null argument
        // leaves the data as it was.
        if (mData == null) mData = arrayListOf()
        data?.let {
            mData?.addAll(it)
        }
    }

    override fun getItemCount(): Int {
        // Reports 0 rows until a list has been set or added.
        return mData?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LookInvoiceViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.wms_item_look_invoice_layout, parent, false)
        return LookInvoiceViewHolder(view, mPresenter)
    }

    override fun onBindViewHolder(holder: LookInvoiceViewHolder, position: Int) {
        val item = mData?.get(position)
        holder.setData(item as LookInvoiceNumListBean)
    }

}
