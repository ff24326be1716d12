/*
 * Shows quality-check product rows in a RecyclerView in one of two modes, chosen by the
 * constructor's type. Unchecked rows show only name and code. Checked rows also show planned and
 * actual counts, a difference marker, and edit and delete actions. Edits and deletions are not
 * applied to the list here: they go to callbacks set by the host, which can then apply the result
 * through updateData or removeDataByPosition.
 */
package cn.dalvotix.inwarehouse.qc.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.qc.model.QcDetectedProduct
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

/**
 * @title QC模块 已质检列表Adapter
 */
class DetectedAdapter(var type: Int) : RecyclerView.Adapter<DetectedAdapter.DetectedViewHolder>() {
    /**
     * Holds the adapter's own list; setData copies items into it, so later changes to the caller's
     * list object do not reach the adapter.
     */
    private var mDetectedData: ArrayList<QcDetectedProduct>
    /**
     * Receives the row position and the record id, or an empty string when the id is null, after
     * the user confirms a deletion.
     */
    private var mDeleteItemListener: ((position: Int, id: String) -> Unit)? = null
    /**
     * Receives the record id (empty when null), the formatted quantity text and the row position
     * when the edit dialog is confirmed.
     */
    private var mUpdateCallBack: ((id: String, qty: String, position: Int) -> Unit)? = null

    init {
        mDetectedData = ArrayList()
    }

    fun setItemDeleteListener(listener: ((position: Int, id: String) -> Unit)) {
        mDeleteItemListener = listener
    }

    fun setUpdateCallBack(call: ((id: String, qty: String, position: Int) -> Unit)) {
        mUpdateCallBack = call
    }

    fun setData(data: ArrayList<QcDetectedProduct>) {
        // An empty list clears the rows shown.
        mDetectedData.clear()
        mDetectedData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Positions outside 0 to size-1, such as -1 or size, do nothing. notifyItemRemoved refreshes
     * only that row instead of the whole list.
     */
    fun removeDataByPosition(position: Int) {
        if (position in 0..(mDetectedData.size - 1)) {
            mDetectedData.remove(mDetectedData[position])
            notifyItemRemoved(position)
        }
    }

    /**
     * Stores the new actual quantity and rebinds just that row, so onBindViewHolder recomputes the
     * counts and the difference marker.
     */
    fun updateData(position: Int, qty: String) {
        if (position in 0..(mDetectedData.size - 1)) {
            mDetectedData[position].qcfinishqty = qty
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetectedViewHolder {
        return DetectedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.wms_item_qc_detail_list, parent, false))
    }

    override fun getItemCount(): Int {
        return mDetectedData.size
    }

    override fun onBindViewHolder(holder: DetectedViewHolder, position: Int) {
        val model = mDetectedData[position]
        holder.mTvQcItemSkuName.text = model.skuname
        // Uses the barcode, falling back to skucode when the barcode is null or empty.
        holder.mTvQcItemSkuCode.text = holder.itemView.context.getString(R.string.good_code_content,
                if (TextUtils.isEmpty(model.barcode)) model.skucode else model.barcode)
        // A type matching neither constant changes no visibility, so the row keeps what it was
        // inflated or recycled with.
        when (type) {
            TYPE_NO_DETECTED -> {
                holder!!.mTvQcItemSkuUpdate!!.gone()
                holder!!.mTvQcItemSkuDiff!!.gone()
                holder!!.deleteView!!.gone()
                holder!!.mTvQcItemPlanCount!!.gone()
                holder!!.mTvQcItemRealCount!!.gone()
            }
            TYPE_DETECTED -> {
                holder.mTvQcItemPlanCount.text = holder.itemView.context.getString(R.string.qc_item_plan_count_content, UiUtil.centToYuanDeleteZeroString(model.qcqty))
                // A null actual quantity is passed on as an empty string.
                holder.mTvQcItemRealCount.text = holder.itemView.context.getString(R.string.qc_item_real_count_content, UiUtil.centToYuanDeleteZeroString(model.qcfinishqty ?: ""))
                holder!!.mTvQcItemSkuUpdate!!.show()
                holder!!.deleteView!!.show()
                holder.mTvQcItemSkuDiff.run {
                    // The strings are compared as text, so the marker is hidden only for identical
                    // text. For example, "10" and "10" hide it, while "10" and "10.0" show it.
                    if (model.qcqty == model.qcfinishqty) {
                        gone()
                    } else {
                        show()
                    }
                }
                holder!!.mTvQcItemPlanCount!!.show()
                holder!!.mTvQcItemRealCount!!.show()
            }
        }
        // Listeners are replaced on every bind so a recycled view never acts for its previous row.
        // adapterPosition is read at click time, so it reflects moves made since binding.
        holder!!.deleteView!!.click {
            showDeleteDialog(holder, holder.adapterPosition)
        }
        //点击修改实操qc数量
        holder!!.mTvQcItemSkuUpdate!!.click {
            showQtyDialog(holder, holder.adapterPosition)
        }
    }

    class DetectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvQcItemSkuName: TextView
        var mTvQcItemSkuCode: TextView
        var mTvQcItemPlanCount: TextView
        var mTvQcItemRealCount: TextView
        var mTvQcItemSkuDiff: TextView
        var mTvQcItemSkuUpdate: TextView
        var deleteView: TextView
        init {
            mTvQcItemSkuName = itemView.findViewById(R.id.mTvQcItemSkuName)
            mTvQcItemSkuCode = itemView.findViewById(R.id.mTvQcItemSkuCode)
            mTvQcItemPlanCount = itemView.findViewById(R.id.mTvQcItemPlanCount)
            mTvQcItemRealCount = itemView.findViewById(R.id.mTvQcItemRealCount)
            mTvQcItemSkuDiff = itemView.findViewById(R.id.mTvQcItemSkuDiff)
            mTvQcItemSkuUpdate = itemView.findViewById(R.id.mTvQcItemSkuUpdate)
            deleteView = itemView.findViewById(R.id.mQcItemDelete)
        }
    }

    companion object {
        const val QC_DETAIL_TYPE = "TYPE"
        /**
         * Selects the full layout with counts and actions; TYPE_NO_DETECTED selects the
         * name-and-code-only layout.
         */
        const val TYPE_DETECTED = 0x001 //已质检
        const val TYPE_NO_DETECTED = 0x002 //未质检
    }

    /**
     * The position passed in is the one seen when the dialog opened. On confirm, the id is looked
     * up again through holder.adapterPosition.
     */
    private fun showDeleteDialog(holder: DetectedViewHolder, position: Int) {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, "确认删除此QC记录吗？")
        // The dialog needs a FragmentActivity context, since the row's context is cast to reach
        // its supportFragmentManager.
        val dialog = WmsDialog().apply {
            arguments = bundle
        }
                .display((holder.itemView.context as FragmentActivity).supportFragmentManager)
        // Cancelling only closes the dialog and leaves the list as it was.
        dialog.setCancelClick(View.OnClickListener { })
        dialog.setConfirmClick(View.OnClickListener {
            mDeleteItemListener?.invoke(position,mDetectedData[holder.adapterPosition].id?:"")
        })
    }


    private fun showQtyDialog(holder: DetectedViewHolder, position: Int) {
        val model = mDetectedData[position]
        // Declared before the click handler so the handler can dismiss it once create() has
        // assigned it.
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(holder.itemView.context)
        val content = View.inflate(holder.itemView.context, R.layout.dialog_qc_update, null)
        val realCount: EditText = content.findViewById(R.id.mQcUpdateReal)
        val mQcUpdateName: TextView = content.findViewById(R.id.mQcUpdateName)
        val mQcUpdateCode: TextView = content.findViewById(R.id.mQcUpdateCode)
        val mQcUpdatePlan: TextView = content.findViewById(R.id.mQcUpdatePlan)
        val mQcUpdateConfirm: TextView = content.findViewById(R.id.mQcUpdateConfirm)
        mQcUpdateName.text = model.skuname
        mQcUpdateCode.text = "商品码：" + model.barcode
        mQcUpdatePlan.text = "计划QC数量：" + model.qcqty
        mQcUpdateConfirm.click {
            // Empty input shows a toast and keeps the dialog open without calling the callback.
            if (TextUtils.isEmpty(realCount.text.toString())) {
                UiUtil.showToast(holder.itemView.context.getString(R.string.content_null))
                return@click
            }
            // The callback receives the text after NumberUtils.formatInputNumber, not the raw
            // input.
            val resultCount = NumberUtils.formatInputNumber(realCount.text.toString())
            mUpdateCallBack?.invoke(model.id ?: "", resultCount, position)
            //取消dialog
            dialog?.dismiss()

        }
        builder.setView(content)
        dialog = builder.create()
        // Nothing changes in the list here. The row is updated only if the host later calls
        // updateData.
        dialog?.show()
    }


}
