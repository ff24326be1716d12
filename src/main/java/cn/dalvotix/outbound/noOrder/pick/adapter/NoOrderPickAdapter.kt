/*
 * Backs a RecyclerView of pick orders with one owned list: setData replaces its contents, addData
 * appends to it, and both redraw every row through notifyDataSetChanged. Each bound row copies an
 * order's fields onto labeled text views, takes the warehouse code from shared preferences rather
 * than from the order, and formats the creation time. Tapping a row starts the execute activity
 * with that order in the intent extras.
 */
package cn.dalvotix.outbound.noOrder.pick.adapter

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
import cn.dalvotix.outbound.noOrder.pick.ui.NoOrderPickExecuteActivity
import cn.zenviro.android.sutils.extensions.click

class NoOrderPickAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the elements of a passed list are copied in, never the list itself, so later changes to
     * the caller's list do not reach the adapter.
     */
    private var mData: ArrayList<NoPickOrderInfo> = arrayListOf()

    fun setData(data: ArrayList<NoPickOrderInfo>?) {
        mData.clear()
        // A null or empty argument leaves the list cleared, so the view shows no rows.
        if (data.isNullOrEmpty().not()) {
            mData.addAll(data!!)
        }
        notifyDataSetChanged()
    }

    fun addData(data: ArrayList<NoPickOrderInfo>?) {
        // Null or empty input appends nothing but the full refresh below still runs.
        if (data.isNullOrEmpty().not()) {
            mData.addAll(data!!)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoOrderPickHolder {
        return NoOrderPickHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_no_order_pick, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates NoOrderPickHolder.
        val viewHolder = holder as NoOrderPickHolder
        val model: NoPickOrderInfo = mData[position]
        // The listener is set again on every bind, so a recycled view opens the order now at its
        // position rather than the one it showed before.
        holder.itemView.click {
            loadToDetail(holder.itemView.context, model)
        }
        //任务状态（0:初始,1:分拣中,2:分拣完成）
        when (model.receiptsorderstatus) {
            0 -> viewHolder.mNoPickStatus.setErrorStatus("初始")
            1 -> viewHolder.mNoPickStatus.setNormalStatus("分拣中")
            2 -> viewHolder.mNoPickStatus.setNormalStatus("分拣完成")
        }

        // Every row shows the same warehouse code, read from preferences on each bind.
        viewHolder.mNoPickWarehouseCode.setRightText(WmsPreference.instance().wareHouseCode)
        viewHolder.mNoPickOrderNo.setRightText(model.orderNo)
        // A null place code or grade name list shows as empty text.
        viewHolder.mNoPickAddressCode.setRightText(model.placecode ?: "")
        viewHolder.mNoPickKindName.setRightText(model.skugradenames ?: "")
        viewHolder.mNoPickLocationCount.setRightText(model.locationCount)
        viewHolder.mNoPickSkuKind.setRightText(model.skuKind)
        viewHolder.mNoPickedLocationCount.setRightText(model.pickedLocationCount)
        viewHolder.mNoPickedSkuKind.setRightText(model.pickSkuKind)
        viewHolder.mNoPickApplyCount.setRightText(model.applyCount)
        viewHolder.mNoPickCount.setRightText(model.pickCount)
        viewHolder.mNoPickCreator.setRightText(model.createBy)
        // The creation time is converted to a Long and passed as milliseconds to the date
        // formatter.
        viewHolder.mNoPickCreateTime.setRightText(UiUtil.msecToFromatDate(holder.itemView.context, model.createTime.toLong(), ""))
    }

    private fun loadToDetail(context: Context, data: NoPickOrderInfo) {
        // The whole order goes under EXTRA_NO_PICK_ORDER, the key the execute activity must read
        // it back with.
        val nextIntent = Intent(context, NoOrderPickExecuteActivity::class.java)
        nextIntent.putExtra("EXTRA_NO_PICK_ORDER", data)
        context.startActivity(nextIntent)
    }

    /**
     * Looks up every labeled view once when the holder is created, so binding only sets text.
     */
    class NoOrderPickHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mNoPickStatus: TriangleTagView
        var mNoPickWarehouseCode: LeftRightTextView
        var mNoPickAddressCode: LeftRightTextView
        var mNoPickKindName: LeftRightTextView
        var mNoPickOrderNo: LeftRightTextView
        var mNoPickLocationCount: LeftRightTextView
        var mNoPickSkuKind: LeftRightTextView
        var mNoPickedLocationCount: LeftRightTextView
        var mNoPickedSkuKind: LeftRightTextView
        var mNoPickApplyCount: LeftRightTextView
        var mNoPickCount: LeftRightTextView
        var mNoPickCreator: LeftRightTextView
        var mNoPickCreateTime: LeftRightTextView

        init {
            mNoPickStatus = itemView.findViewById(R.id.mNoPickStatus)
            mNoPickWarehouseCode = itemView.findViewById(R.id.mNoPickWarehouseCode)
            mNoPickAddressCode = itemView.findViewById(R.id.mNoPickAddressCode)
            mNoPickKindName = itemView.findViewById(R.id.mNoPickKindName)
            mNoPickOrderNo = itemView.findViewById(R.id.mNoPickOrderNo)
            mNoPickLocationCount = itemView.findViewById(R.id.mNoPickLocationCount)
            mNoPickSkuKind = itemView.findViewById(R.id.mNoPickSkuKind)
            mNoPickedLocationCount = itemView.findViewById(R.id.mNoPickedLocationCount)
            mNoPickedSkuKind = itemView.findViewById(R.id.mNoPickedSkuKind)
            mNoPickApplyCount = itemView.findViewById(R.id.mNoPickApplyCount)
            mNoPickCount = itemView.findViewById(R.id.mNoPickCount)
            mNoPickCreator = itemView.findViewById(R.id.mNoPickCreator)
            mNoPickCreateTime = itemView.findViewById(R.id.mNoPickCreateTime)
        }

    }

}
