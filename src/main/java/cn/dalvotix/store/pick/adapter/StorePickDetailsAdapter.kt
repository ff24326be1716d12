/*
 * Shows the lines of one pick task, one row per StorePickTaskDetail, with name, barcode, count,
 * unit and a status-dependent area. Rows still waiting show two buttons. Confirm hands the task id
 * and quantity to the presenter's confirmTask. Diff opens StoreEditSkuCountDialog with the line
 * item as the parcelable "TASK" argument and the same presenter. Completed and diff rows show a
 * status label instead of the buttons. Rows come from setData, and getData exposes the list
 * currently held.
 */
package cn.dalvotix.store.pick.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.pick.model.StorePickTaskDetails
import cn.dalvotix.store.pick.presenter.StorePickDetailsPresenter
import cn.dalvotix.store.pick.ui.StorePickDetailsActivity
import cn.dalvotix.store.pick.view.StorePickDetailsView
import cn.dalvotix.store.pick.widget.StoreEditSkuCountDialog

class StorePickDetailsAdapter(private var mContext: Context,
                              private var mPresenter: StorePickDetailsPresenter<StorePickDetailsView>)
    : RecyclerView.Adapter<StorePickDetailsAdapter.StorePickDetailsViewHolder>() {

    /**
     * Null until setData receives a non-empty list.
     */
    private var mData: ArrayList<StorePickTaskDetails.StorePickTaskDetail>? = null

    /**
     * Null or empty input is ignored, leaving the earlier rows in place.
     */
    fun setData(data: ArrayList<StorePickTaskDetails.StorePickTaskDetail>?) {
        if (data != null && data.isNotEmpty()) {
            mData = data
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the held list object itself, so changes made through it bypass notifyDataSetChanged.
     * When nothing has been set, a fresh empty list is returned instead.
     */
    fun getData() = mData ?: arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorePickDetailsViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.store_item_pick_details,parent,false)
        return StorePickDetailsViewHolder(view)
    }

    override fun getItemCount(): Int = mData?.size ?: 0

    /**
     * Both listeners are rebound on every bind, so a recycled holder always acts on the item at
     * its current position.
     */
    override fun onBindViewHolder(holder: StorePickDetailsViewHolder, position: Int) {
        val itemData : StorePickTaskDetails.StorePickTaskDetail? = mData?.get(position)
        setData(holder, itemData)
        showByStatus(itemData?.pickstatus ?: 0,holder)
        // A missing task id or quantity is passed as an empty string.
        holder.mBtnConfirm?.setOnClickListener { confirmClick(itemData?.taskid ?: "",itemData?.qty ?: "") }
        holder.mBtnDiff?.setOnClickListener { diffClick(itemData!!) }
    }

    /**
     * The raw qty string goes through UiUtil.centToYuanDeleteZeroString before it is formatted
     * into store_sku_count. Missing barcode and unit become empty strings inside their formats.
     */
    private fun setData(holder : StorePickDetailsViewHolder?,data : StorePickTaskDetails.StorePickTaskDetail?) {
        holder?.mSkuName?.text = data?.skuname
        holder?.mSkuBarcode?.text = mContext.getString(R.string.store_sku_code,data?.barcode ?: "")
        val count = UiUtil.centToYuanDeleteZeroString(data?.qty ?: "")
        holder?.mSkuCount?.text = mContext.getString(R.string.store_sku_count,"$count")
        holder?.mSkuUnit?.text = mContext.getString(R.string.store_sku_unit,data?.unit ?: "")
    }

    private fun confirmClick(taskId: String,qty : String) {
        mPresenter?.confirmTask(taskId,false,qty)
    }

    /**
     * The dialog gets the task through its arguments Bundle rather than a constructor.
     */
    private fun diffClick(task: StorePickTaskDetails.StorePickTaskDetail) {
        val dialog = StoreEditSkuCountDialog()
        dialog.setPresenter(mPresenter)
        val bundle = Bundle().apply {
            putParcelable("TASK",task)
        }
        dialog.arguments = bundle
        // Precondition: the adapter's context must be a StorePickDetailsActivity, or this cast
        // throws ClassCastException. That activity's supportFragmentManager hosts the dialog,
        // tagged with the dialog's simple class name.
        val activity = mContext as StorePickDetailsActivity
        dialog.show(activity.supportFragmentManager,StoreEditSkuCountDialog::class.java.simpleName)
    }

    /**
     * Status 1 shows only the operate buttons, 2 only the confirm label, and 3 only the diff
     * label. Any other value, including the 0 used for a null pickstatus, changes no visibility.
     */
    private fun showByStatus(state : Int, holder: StorePickDetailsViewHolder?) {
        when (state) {
            TASK_TYPE_WAITED -> {
                holder?.mOperate?.visibility = View.VISIBLE
                holder?.mStatusConfirm?.visibility = View.GONE
                holder?.mStatusDiff?.visibility = View.GONE
            }
            TASK_TYPE_COMPLETE -> {
                holder?.mOperate?.visibility = View.GONE
                holder?.mStatusConfirm?.visibility = View.VISIBLE
                holder?.mStatusDiff?.visibility = View.GONE
            }
            TASK_TYPE_DIFF -> {
                holder?.mOperate?.visibility = View.GONE
                holder?.mStatusConfirm?.visibility = View.GONE
                holder?.mStatusDiff?.visibility = View.VISIBLE
            }
        }
    }

    class StorePickDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mSkuName : TextView = itemView.findViewById(R.id.mStoreItemPickSkuName)
        val mSkuCount : TextView = itemView.findViewById(R.id.mStoreItemPickSkuCount)
        val mSkuBarcode : TextView = itemView.findViewById(R.id.mStoreItemPickBarcode)
        val mSkuUnit : TextView = itemView.findViewById(R.id.mStoreItemPickUnit)
        val mStatusDiff : LinearLayout = itemView.findViewById(R.id.mStoreItemPickStatusDiff)
        val mStatusConfirm : LinearLayout = itemView.findViewById(R.id.mStoreItemPickStatusConfirm)
        val mOperate : LinearLayout = itemView.findViewById(R.id.mStoreItemPickOperate)
        val mBtnDiff : TextView = itemView.findViewById(R.id.mStoreItemPickDiff)
        val mBtnConfirm : TextView = itemView.findViewById(R.id.mStoreItemPickConfirm)
    }

    /**
     * These are compared with each item's pickstatus in showByStatus.
     */
    companion object {
        const val TASK_TYPE_WAITED : Int = 1
        const val TASK_TYPE_COMPLETE : Int = 2
        const val TASK_TYPE_DIFF : Int = 3
    }
}
