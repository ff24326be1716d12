/*
 * Shows cancel-accept detail rows in a RecyclerView, each with a checkbox whose state lives in the
 * parallel BooleanArray mCheckList, indexed by position. notifyData swaps in the rows and rebuilds
 * that array at the same length with every box unchecked. Binding reads the flag for its position,
 * so the array must be at least as long as mData before the list is drawn. Each toggle, from the
 * box or from a tap on the row container, writes into the array and hands the whole array to the
 * registered listener.
 */
package cn.dalvotix.inbound.cancelAccept.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.cancelAccept.bean.CancelAcceptDetail
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.TriangleTagView

import java.util.ArrayList

class CancelAcceptProductAdapter : RecyclerView.Adapter<CancelAcceptProductAdapter.CancelAcceptProductViewHolder>() {
    private val mContext: Context = YHWMSApplication.getInstance()
    var mData: ArrayList<CancelAcceptDetail> = ArrayList()
    /**
     * One checked flag per row of mData. It is replaced, not resized, whenever notifyData runs.
     */
    var mCheckList: BooleanArray = BooleanArray(0)
    private var mCheckBoxListener: OnCheckBoxChangedListener? = null

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: CancelAcceptProductViewHolder, position: Int) {
        //处理check框选中或取消事件
        holder.mItemProductCheckBox?.setOnCheckedChangeListener(null)
        holder.mItemProductCheckBox?.isChecked = mCheckList[position]
        holder.mItemProductCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (mCheckList.size - 1 >= position) {
                mCheckList[position] = isChecked
                mCheckBoxListener?.onCheckBoxChanged(mCheckList)
            }
        }

        //外层View触发选中和不选中事件
        holder.mCancelAcceptItemContainer?.setOnClickListener { holder.mItemProductCheckBox.isChecked = !holder.mItemProductCheckBox.isChecked }

        //商品信息数据显示
        val detailInfo = mData[position]
        holder.mCancelProductName?.text = detailInfo.skuname
        //显示一个条形码编号，如果前者为空则显示后者
        val barCode = if (TextUtils.isEmpty(detailInfo.barcode)) detailInfo.skucode else detailInfo.barcode
        holder.mCancelProductCode.text = mContext.getString(R.string.barcode_content, barCode)
        holder.mCancelProductCount.text = mContext.getString(R.string.accept_product_count, UiUtil.centToYuanDeleteZeroString(detailInfo.qtyreceipt), detailInfo.skuunit)
        // A null status name shows as an empty tag.
        holder.mCancelStatus.setNormalStatus(detailInfo.recordstatusname ?: "")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CancelAcceptProductViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.wms_item_cancel_accept_product, parent, false)
        return CancelAcceptProductViewHolder(itemView)
    }

    fun notifyData(list: ArrayList<CancelAcceptDetail>) {
        if (list.size > 0) {
            // The caller's list is kept by reference, not copied.
            mData = list
            //重新设置选中状态
            mCheckList = BooleanArray(list.size)
            notifyDataSetChanged()
        } else {
            // Clears the list the adapter currently holds in place. That list may be one a caller
            // passed in earlier.
            mData.clear()
            //清除全部选中状态
            mCheckList = BooleanArray(0)
            notifyDataSetChanged()
        }
    }

    interface OnCheckBoxChangedListener {
        /**
         * Receives the live check array, where index i matches row i of mData.
         */
        fun onCheckBoxChanged(list: BooleanArray)
    }

    fun setOnCheckBoxChangedListener(listener: OnCheckBoxChangedListener) {
        mCheckBoxListener = listener
    }

    inner class CancelAcceptProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mCancelAcceptItemContainer: View = view.findViewById(R.id.mCancelAcceptItemContainer)
        var mItemProductCheckBox: AppCompatCheckBox = view.findViewById(R.id.mCbCancelProduct)
        var mCancelProductName: TextView = view.findViewById(R.id.mCancelProductName)
        var mCancelProductCode: TextView = view.findViewById(R.id.mCancelProductCode)
        var mCancelProductCount: TextView = view.findViewById(R.id.mCancelProductCount)
        var mCancelStatus: TriangleTagView = view.findViewById(R.id.mCancelStatus)
    }
}
