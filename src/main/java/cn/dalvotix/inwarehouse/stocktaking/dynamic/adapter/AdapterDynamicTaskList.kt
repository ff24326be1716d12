/*
 * A RecyclerView adapter that shows each DynamicTask as a card with SKU name, location, optional
 * lot number, quantities and a status tag, and lets the user open a task or correct its counted
 * quantity. Lists arrive through setData, addData or clearData. onBindViewHolder fills each row,
 * attaches its click handlers and lastly sets the status view. For finished tasks whose source
 * detail status allows it, a correction button opens a dialog whose normalized input goes to the
 * presenter's correctQty. Row taps go to the OnItemClickListener registered through
 * setOnItemClickListener.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.adapter

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter.DynamicTaskListPresenter
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicTaskListView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.resource.constant.DynamicConstant
import cn.dalvotix.wms_native.basebean.DynamicTask
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import java.util.ArrayList

/**
 * The presenter receives confirmed quantity corrections, and the context supplies strings and
 * builds the correction dialog.
 */
class AdapterDynamicTaskList(private var mPresenter: DynamicTaskListPresenter<DynamicTaskListView>, private val mContext: Context) : RecyclerView.Adapter<AdapterDynamicTaskList.DynamicViewHolder>() {

    /**
     * Backing list for all rows; setData stores the caller's list reference itself rather than a
     * copy.
     */
    private var mData: ArrayList<DynamicTask>
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * The most recently built correction dialog, kept so it can be dismissed before a new one
     * opens.
     */
    private var dialog: AlertDialog? = null

    init {
        mData = ArrayList()
    }

    /**
     * A null argument is ignored and the current list stays. No notify call is made here, so the
     * screen changes only when something else triggers a refresh.
     */
    fun setData(data: ArrayList<DynamicTask>?) {
        if (data != null) {
            mData = data
        }
    }

    fun addData(data: ArrayList<DynamicTask>?) {
        if (mData == null) {
            mData = ArrayList()
        } else {
            // Appends into the current list in place; a null argument throws here because of the
            // !! operator.
            mData.addAll(data!!)
        }
    }

    fun clearData() {
        // Replaces the list with an empty one and notifies, so every row disappears at once.
        mData = ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
        // Inflated with attachToRoot false so the parent's layout params apply while RecyclerView
        // does the attaching itself.
        val itemView = LayoutInflater.from(YHWMSApplication.getInstance()).inflate(R.layout.wms_item_dynamic_list, parent, false)
        return DynamicViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
        val model = mData[position]
        val blindFlag = model.blindflag
        // If the blind flag is missing or differs from DYNAMIC_IS_BLIND_FLAG, the row shows actual
        // against expected quantity; for blind tasks only the actual quantity is shown. Either
        // quantity defaults to "0" when null before formatting.
        if (blindFlag == null || blindFlag != DynamicConstant.DYNAMIC_IS_BLIND_FLAG) {
            holder.mItemDynamicCount.setLeftText(mContext.getString(R.string.dynamic_count_2_space))
            var actualCount = model.qtyactual ?: "0"
            actualCount = UiUtil.centToYuanDeleteZeroString(actualCount)

            var theoryCount = model.qty ?: "0"
            theoryCount = UiUtil.centToYuanDeleteZeroString(theoryCount)
            val countStr = mContext.getString(R.string.dynamic_count_vs_count, actualCount, theoryCount)
            holder.mItemDynamicCount.setRightText(countStr)
        } else {
            holder.mItemDynamicCount.setLeftText(mContext.getString(R.string.dynamic_task_list_count))
            var actualCount = model.qtyactual ?: "0"
            actualCount = UiUtil.centToYuanDeleteZeroString(actualCount)
            holder.mItemDynamicCount.setRightText(actualCount)
        }
        holder.mItemDynamicSkuName.text = model.skuname

        holder.mItemDynamicStorage.setRightText(model.fromlocationname ?: "")
        // Handlers are attached again on every bind because holders are recycled and must point at
        // the model now shown.
        clickListener(holder, model)

        // The lot row is hidden when fromlotno is null or empty and shown again otherwise, since a
        // recycled holder may carry the previous state.
        if (TextUtils.isEmpty(model.fromlotno)) {
            holder.mItemDynamicDate.gone()
        } else {
            holder.mItemDynamicDate.show()
            holder.mItemDynamicDate.setRightText(model.fromlotno ?: "")
        }

        showStatus(model, holder)
    }

    private fun clickListener(holder: DynamicViewHolder, model: DynamicTask) {
        holder.itemView.click {
            if (mOnItemClickListener != null) {
                mOnItemClickListener?.onItemClick(model)
            }
        }

        holder.mItemDynamicCorrectQty.click {
            correctQty(model)
        }
    }

    private fun showStatus(model: DynamicTask, holder: DynamicViewHolder) {
        // 4 已完成
        var status = model.status
        // Any status other than TASK_STATUS_COMPLETE, null included, gives the to-do tag and hides
        // the correction button.
        if (status == null || status != DynamicConstant.TASK_STATUS_COMPLETE) {
            holder.mItemDynamicStatus.setErrorStatus(YHWMSApplication.getInstance().getString(R.string.rolling_detail_list_todo))
            holder.mItemDynamicCorrectQty.gone()
        } else {
            holder.mItemDynamicStatus.setNormalStatus(YHWMSApplication.getInstance().getString(R.string.combine_complete))
            status = model.sourcedetailstatus
            // For completed tasks the button appears only when sourcedetailstatus is null, 4, 7 or
            // -1; a value such as 5 hides it.
            if (!(status == null || status == 4 || status == 7 || status == -1)) {
                holder.mItemDynamicCorrectQty.gone()
            } else {
                holder.mItemDynamicCorrectQty.show()
            }
        }
    }

    /**
     * 修改数量
     */
    private fun correctQty(model: DynamicTask) {
        // Dismisses an earlier dialog that is still showing, so at most one correction dialog is
        // on screen.
        if (dialog != null) {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
        }
        val builder = AlertDialog.Builder(mContext)
        val contentView = View.inflate(YHWMSApplication.getInstance(), R.layout.wms_dialog_enter_real_workload, null)
        val hintView = contentView.findViewById<TextView>(R.id.mEnterRealHint)
        hintView.text = mContext.getString(R.string.dynamic_correct_qty_hint)
        val lotWorkCount = contentView.findViewById<EditText>(R.id.mEnterRealCount)
        // Allows digits with a decimal point.
        lotWorkCount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        val confirmButton = contentView.findViewById<View>(R.id.mBtnConfirmRealCount)
        confirmButton.click {
            // Empty input shows a toast and leaves the dialog open for another try.
            if (TextUtils.isEmpty(lotWorkCount.text.toString())) {
                UiUtil.showToast(R.string.content_null)
                return@click
            }

            var count = lotWorkCount.text.toString()
            count = NumberUtils.formatInputNumber(count)

            // The formatted count goes to the presenter with null as the third argument, then the
            // dialog closes.
            mPresenter.correctQty(model, count, null)
            dialog?.dismiss()
        }
        builder.setView(contentView)

        dialog = builder.create()
        dialog?.show()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    inner class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once when the holder is created and reused across binds.
         */
        var mItemDynamicSkuName: TextView = itemView.findViewById(R.id.mItemDynamicSkuName)
        var mItemDynamicStorage: LeftRightTextView = itemView.findViewById(R.id.mItemDynamicStorage)
        var mItemDynamicDate: LeftRightTextView = itemView.findViewById(R.id.mItemDynamicDate)
        var mItemDynamicCount: LeftRightTextView = itemView.findViewById(R.id.mItemDynamicCount)
        var mItemDynamicStatus: TriangleTagView = itemView.findViewById(R.id.mItemDynamicStatus)
        var mItemDynamicCorrectQty: TextView = itemView.findViewById(R.id.mItemDynamicCorrectQty)
    }

    /**
     * Receives the DynamicTask of the tapped row.
     */
    interface OnItemClickListener {
        fun onItemClick(data: DynamicTask)
    }
}
