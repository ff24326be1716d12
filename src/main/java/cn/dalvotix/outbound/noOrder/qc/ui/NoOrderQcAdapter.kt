/*
 * Holds the list of no-order records for quality check and binds each record to a card of labelled
 * values with a status tag. setData replaces the list and addData appends to it, and both redraw
 * the whole list. Tapping a card opens NoOrderQcExecuteActivity with the tapped record attached
 * under the key "id".
 */
package cn.dalvotix.outbound.noOrder.qc.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrderInfo
import cn.zenviro.android.sutils.extensions.click

class NoOrderQcAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * The adapter owns this list. setData and addData copy elements into it rather than keeping
     * the caller's list.
     */
    private val mData = ArrayList<NoPickOrderInfo>()

    /**
     * A null or empty argument still clears the list, so an empty first page shows no rows instead
     * of stale ones.
     */
    fun setData(data:ArrayList<NoPickOrderInfo>?){
        mData.clear()
        if(data != null && data.isNotEmpty()){
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * A null or empty page leaves the existing rows untouched but still triggers a full redraw.
     */
    fun addData(data:ArrayList<NoPickOrderInfo>?){
        if(data != null && data.isNotEmpty()){
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates NoOrderQcHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as NoOrderQcHolder
        val model = mData[position]
        // The listener is set on each bind, so it captures the record for this position.
        viewHolder.itemView.click {
            loadToExecutePage(model,holder.itemView.context)
        }
        // Status 0 uses the error style of the tag, while 1 and 2 use the normal style.
        when(model.receiptsorderstatus){
            //状态0:初始 1:分拣中 2:分拣完成
            0->{
                viewHolder.mNoQcStatus.setErrorStatus("初始")
            }
            1->{
                viewHolder.mNoQcStatus.setNormalStatus("分拣中")
            }
            2->{
                viewHolder.mNoQcStatus.setNormalStatus("分拣完成")
            }
        }
        // The warehouse code comes from stored preferences, not from the record, so every row
        // shows the same value.
        viewHolder.mNoQcWarehouseCode.setRightText(WmsPreference.instance().wareHouseCode)
        viewHolder.mNoQcOrderNo.setRightText(model.orderNo)
        viewHolder.mNoQcClientCount.setRightText(model.locationCount)
        // placecode and skugradenames may be null, and null is shown as empty text.
        viewHolder.mNoQcAddressCode.setRightText(model.placecode ?: "")
        viewHolder.mNoQcKindName.setRightText(model.skugradenames ?: "")
        viewHolder.mNoQcSkuKind.setRightText(model.skuKind)
        viewHolder.mNoQcPickedLocation.setRightText(model.pickedLocationCount)
        viewHolder.mNoQcPickedSkuKind.setRightText(model.pickSkuKind)
        viewHolder.mNoQcApplyCount.setRightText(model.applyCount)
        viewHolder.mNoQcCount.setRightText(model.pickCount)
        viewHolder.mNoQcCreator.setRightText(model.createBy)
        // createTime is converted to a Long and treated as milliseconds for UiUtil's date
        // formatting.
        viewHolder.mNoQcCreateTime.setRightText(UiUtil.msecToFromatDate(holder.itemView.context, model.createTime.toLong(), ""))
    }

    private fun loadToExecutePage(data: NoPickOrderInfo,context:Context){
        val nextIntent = Intent(context, NoOrderQcExecuteActivity::class.java)
        // The whole record is passed as an extra, which needs NoPickOrderInfo to be Parcelable or
        // Serializable.
        nextIntent.putExtra("id", data)
        context.startActivity(nextIntent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params from the item layout are applied.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_no_order_qc,parent,false)
        return NoOrderQcHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * All child views are looked up once when the holder is created, so each bind reuses these
     * references.
     */
    class NoOrderQcHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var mNoQcStatus : TriangleTagView = itemView.findViewById(R.id.mNoQcStatus)
        var mNoQcWarehouseCode : LeftRightTextView = itemView.findViewById(R.id.mNoQcWarehouseCode)
        var mNoQcAddressCode : LeftRightTextView = itemView.findViewById(R.id.mNoQcAddressCode)
        var mNoQcKindName:LeftRightTextView = itemView.findViewById(R.id.mNoQcKindName)
        var mNoQcOrderNo:LeftRightTextView = itemView.findViewById(R.id.mNoQcOrderNo)
        var mNoQcClientCount:LeftRightTextView = itemView.findViewById(R.id.mNoQcClientCount)
        var mNoQcSkuKind:LeftRightTextView = itemView.findViewById(R.id.mNoQcSkuKind)
        var mNoQcPickedLocation:LeftRightTextView = itemView.findViewById(R.id.mNoQcPickedLocation)
        var mNoQcPickedSkuKind:LeftRightTextView = itemView.findViewById(R.id.mNoQcPickedSkuKind)
        var mNoQcApplyCount:LeftRightTextView = itemView.findViewById(R.id.mNoQcApplyCount)
        var mNoQcCount:LeftRightTextView = itemView.findViewById(R.id.mNoQcCount)
        var mNoQcCreator:LeftRightTextView = itemView.findViewById(R.id.mNoQcCreator)
        var mNoQcCreateTime:LeftRightTextView = itemView.findViewById(R.id.mNoQcCreateTime)
    }
}
