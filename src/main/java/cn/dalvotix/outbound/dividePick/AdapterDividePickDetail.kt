/*
 * Shows the goods of a divide-pick sorting query as a RecyclerView list, one card per
 * DPScanGoodsModel. setData replaces the adapter's own list and triggers a full rebind.
 * onCreateViewHolder inflates item_divide_pick_detail, and the holder looks up its views once.
 * onBindViewHolder then fills those cached views from the item at that position, including a
 * two-state status tag driven by issorted.
 */
package cn.dalvotix.outbound.dividePick

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.dividePick.responsemodel.DPScanGoodsModel

class AdapterDividePickDetail : RecyclerView.Adapter<AdapterDividePickDetail.DividePickDetailHolder>() {
    /**
     * Rows are copied into this list, so changing the caller's list later has no effect until
     * setData runs again.
     */
    private var mData = arrayListOf<DPScanGoodsModel>()
    /**
     * Null leaves the list empty, which clears the screen.
     */
    fun setData(data: ArrayList<DPScanGoodsModel>?) {
        mData.clear()
        if (data != null) {
            mData.addAll(data)
        }
        // The whole list was replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DividePickDetailHolder, position: Int) {
        val bean = mData[position]

        holder.mStation.setRightText(bean.deliveryhubno)
        // A null converge is shown as an empty string.
        holder.mMerge.setRightText(bean.converge ?: "")
        holder.mSkuCode.setRightText(bean.barcode)
        holder.mSkuName.setRightText(bean.skuname)
        holder.mOrder.setRightText(bean.orderno)
        holder.mSort.setRightText(bean.sortingno)
        holder.mPlan.setRightText(UiUtil.centToDeleteZeroString(bean.qtypicked))
        holder.mReal.setRightText(UiUtil.centToDeleteZeroString(bean.qtysorted))
        holder.mUnit.text = bean.unit
        // Only an issorted of 0 gets the error-style pending tag; 1 or any other value gets the
        // normal-style sorted tag.
        if (bean.issorted == 0) {
            holder.mStatus.setErrorStatus("待播")
        } else {
            holder.mStatus.setNormalStatus("已播")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DividePickDetailHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_divide_pick_detail, parent, false)
        return DividePickDetailHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Views are looked up once per inflated row, so binding only has to set text.
     */
    class DividePickDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mStation: LeftRightTextView = itemView.findViewById(R.id.mItemDividePickStation)//站台
        val mMerge: LeftRightTextView = itemView.findViewById(R.id.mItemDividePickMerge)//格口
        val mOrder: LeftRightTextView = itemView.findViewById(R.id.mItemDividePickOrder)//订单
        val mSort: LeftRightTextView = itemView.findViewById(R.id.mItemDividePickSort)//播种
        val mSkuCode: LeftRightTextView = itemView.findViewById(R.id.mItemDividePickSkuCode)//条码
        val mSkuName: LeftRightTextView = itemView.findViewById(R.id.mItemDividePickSkuName)//商品
        val mPlan: LeftRightTextView = itemView.findViewById(R.id.mItemDividePickPlan)//应播
        val mReal: LeftRightTextView = itemView.findViewById(R.id.mItemDividePickReal)//实播
        val mUnit: TextView = itemView.findViewById(R.id.mItemDividePickUnit)//单位
        val mStatus: TriangleTagView = itemView.findViewById(R.id.mItemDividePickStatus)//状态
    }
}
