/*
 * Shows a list of TaskBean tasks, one card per task, and lets the user accept one. setData
 * replaces the list and refreshes it, while addData only appends. Each bind chooses the left-hand
 * labels from the task's pickingstrategy, fills the right-hand values from the bean and attaches a
 * tap handler that opens a confirm dialog. Confirming hands the bean to the listener set through
 * setReceiveTaskListener.
 */
package cn.dalvotix.outbound.noOrder.freshPick.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse.TaskBean
import cn.zenviro.android.sutils.extensions.click

/**
 * 类描述：无单拣货任务列表列表
 */
class FreshPickOrderAdapter : RecyclerView.Adapter<FreshPickOrderAdapter.FreshPickOrderHolder>() {
    /**
     * Holds the task the user confirmed in the dialog; while it is null, confirming does nothing.
     */
    private var mReceiveTaskCallBack: ((TaskBean) -> Unit)? = null

    private var mData = ArrayList<TaskBean>()

    fun setData(data: ArrayList<TaskBean>?) {
        // Clears first, so a null argument leaves an empty list and zero rows after the refresh.
        mData.clear()
        data?.let {
            mData.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun setReceiveTaskListener(listener: (TaskBean) -> Unit) {
        this.mReceiveTaskCallBack = listener
    }

    /**
     * Appends without any notify call, so the new rows only show after the next notify on this
     * adapter.
     */
    fun addData(data: ArrayList<TaskBean>?) {
        data?.let {
            mData.addAll(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreshPickOrderHolder {
        return FreshPickOrderHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_fresh_pick_order, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onBindViewHolder(holder: FreshPickOrderHolder, position: Int) {
        val model = mData[position]
        // A pickingstrategy of 2 (TYPE_LOCATION) labels the four rows as route, merge location,
        // SKU kinds and pick count. A value of 3 (TYPE_SKU) labels them SKU name, SKU code,
        // station count and pick count. The right-hand values below come from the same getters in
        // both cases, so only the meaning of the labels changes.
        model.pickingstrategy.run {
            when (this) {
                TYPE_LOCATION -> {
                    holder.mFreshPickRoute.setLeftText(getString(R.string.fresh_pick_route, holder))
                    holder.mFreshPickMerge.setLeftText(getString(R.string.fresh_pick_merge_location, holder))
                    holder.mFreshPickedSkuKind.setLeftText(getString(R.string.no_pick_sku_kind, holder))
                    holder.mFreshPickedQty.setLeftText(getString(R.string.no_pick_pick_count, holder))
                }
                TYPE_SKU -> {
                    holder.mFreshPickRoute.setLeftText(getString(R.string.fresh_pick_sku_name, holder))
                    holder.mFreshPickMerge.setLeftText(getString(R.string.fresh_pick_sku_code, holder))
                    holder.mFreshPickedSkuKind.setLeftText(getString(R.string.no_pick_station_count, holder))
                    holder.mFreshPickedQty.setLeftText(getString(R.string.no_pick_pick_count, holder))
                }
            }
        }
        holder.mFreshPickRoute.setRightText(model.getTopLeft())
        holder.mFreshPickMerge.setRightText(model.getTopRight())
        holder.mFreshPickedSkuKind.setRightText(model.getBottomLeft())
        holder.mFreshPickedQty.setRightText(model.getBottomRight())
        //状态此栏位目前锁死为未完成
        holder.mFreshPickStatus.setErrorStatus(getString(R.string.common_init, holder))
        // Set again on every bind, so a recycled view confirms the task now at its position rather
        // than an earlier one.
        holder.itemView.click {
            showConfirmDialog(holder, model)
        }
        holder.mFreshPickOrderNo.setRightText(model.receiptsorderno)
    }

    private fun showConfirmDialog(holder: FreshPickOrderHolder, model: TaskBean) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, getString(R.string.fresh_pick_confirm_receive_task_delivery, holder))
        dialog.arguments = bundle
        // The view's context is cast to AppCompatActivity to reach its fragment manager, so this
        // list has to sit directly in such an activity.
        dialog.display(
                (holder.itemView.context as AppCompatActivity).supportFragmentManager
        )
                .setCancelClick { }
                .setConfirmClick {
                    // Runs only on confirm; cancel closes the dialog with no other effect.
                    mReceiveTaskCallBack?.invoke(model)
                }
    }

    /**
     * Resolves strings through the holder's view context, so they follow that context's resources
     * and locale.
     */
    private fun getString(resId: Int, holder: FreshPickOrderHolder): String {
        return holder.itemView.context.getString(resId)
    }

    companion object {

        /**
         * Compared against TaskBean.pickingstrategy in onBindViewHolder.
         */
        const val TYPE_LOCATION = 2

        const val TYPE_SKU = 3

    }

    /**
     * Looks up the six views once when the holder is created, so each bind reuses them.
     */
    class FreshPickOrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mFreshPickStatus: TriangleTagView = itemView.findViewById(R.id.mFreshPickStatus)
        val mFreshPickOrderNo: LeftRightTextView = itemView.findViewById(R.id.mFreshPickOrderNo)
        val mFreshPickRoute: LeftRightTextView = itemView.findViewById(R.id.mFreshPickRoute)
        val mFreshPickMerge: LeftRightTextView = itemView.findViewById(R.id.mFreshPickMerge)
        val mFreshPickedSkuKind: LeftRightTextView = itemView.findViewById(R.id.mFreshPickedSkuKind)
        val mFreshPickedQty: LeftRightTextView = itemView.findViewById(R.id.mFreshPickedQty)

    }

}
