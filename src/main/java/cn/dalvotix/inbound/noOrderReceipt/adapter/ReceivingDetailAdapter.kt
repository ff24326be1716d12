/*
 * Binds receipt detail lines, showing each line's name with its spec, its barcode and its
 * formatted received quantity, and lets the user correct a line's quantity in a dialog. The dialog
 * validates the entry, then passes the line, its position and the formatted quantity to the update
 * callback; the adapter does not change its data at that point. The stored value changes only
 * through notifyItemUpdate, which writes the quantity onto the line and redraws that row. mHasPo
 * decides whether the 10000 cap applies.
 */
package cn.dalvotix.inbound.noOrderReceipt.adapter

import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptDetail
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.click
import java.math.BigDecimal

/**
 * 无单入库明细列表
 */
class ReceivingDetailAdapter(private var mHasPo: Boolean) : RecyclerView.Adapter<ReceivingDetailAdapter.ReceivingDetailHolder>() {

    private var mData: ArrayList<NoneReceiptDetail> = arrayListOf()

    /**
     * Only one correction dialog is kept, and opening a new one dismisses the one still showing.
     */
    private var dialog: AlertDialog? = null

    private var mUpdateCallBack: ((NoneReceiptDetail, position: Int, count: String) -> Unit)? = null

    /**
     * A null or empty list clears all rows.
     */
    fun setData(data: ArrayList<NoneReceiptDetail>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    fun setUpdateCallBack(callBack: ((NoneReceiptDetail, position: Int, count: String) -> Unit)) {
        mUpdateCallBack = callBack
    }

    /**
     * Appends to the existing rows; null or empty input changes nothing and triggers no redraw.
     */
    fun addData(data: ArrayList<NoneReceiptDetail>?) {
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    fun notifyItemUpdate(position: Int, qty: String) {
        if (position >= mData.size) {
            return
        }
        // Stores the string exactly as passed, and it is formatted for display only when the row
        // is bound.
        mData[position].receivedqty = qty
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: ReceivingDetailHolder, position: Int) {
        val model = mData[position]

        // Displayed as "name (spec)".
        holder.mSkuName?.text = model.skuname + " ("+ model.skuspec +")"
        holder.mCode?.setRightText(model.skubarcode)
        holder.mCount?.setRightText(UiUtil.detailNum(model.receivedqty))

        holder.mBtnUpdate?.click {
            // adapterPosition is read at click time, so the callback gets the row's current
            // position rather than the one from binding.
            updateCount(model, holder.adapterPosition, holder)
        }
    }

    private fun updateCount(model: NoneReceiptDetail, position: Int, holder: ReceivingDetailHolder?) {

        if (dialog != null && dialog?.isShowing!!) {
            dialog?.dismiss()
        }
        val builder =
            AlertDialog.Builder(holder?.itemView?.context!!)
        // The content view is inflated with the application context, while the dialog itself is
        // built from the row's context.
        val content =
            View.inflate(YHWMSApplication.getInstance(), R.layout.wms_dialog_enter_real_workload, null)

        val hint: TextView = content.findViewById(R.id.mEnterRealHint)
        val count: EditText = content.findViewById(R.id.mEnterRealCount)
        val btn: TextView = content.findViewById(R.id.mBtnConfirmRealCount)

        hint.text = holder?.itemView?.context?.getString(R.string.dynamic_correct_qty_hint)
        // The keyboard accepts digits and a decimal point, with no sign.
        count.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        btn.click {
            if (TextUtils.isEmpty(count.text.toString())) {
                UiUtil.showToast(R.string.content_null)
            } else {
                var qty = count.text.toString()
                // The value is normalized before the range check, and the callback receives this
                // normalized string.
                qty = NumberUtils.formatInputNumber(qty)
                // Without a PO, a quantity of 10000 or more is rejected and the dialog stays open,
                // so 9999.5 passes and 10000 is refused. With a PO there is no upper limit at this
                // step.
                if (!mHasPo && BigDecimal(qty) >= BigDecimal(10000)) {
                    UiUtil.showToast(R.string.wms_input_sku_count_10000)
                    return@click
                }

                mUpdateCallBack?.invoke(model, position, qty)
                // The dialog closes only after an accepted value has been handed to the callback.
                dialog?.dismiss()
            }
        }

        builder.setView(content)
        dialog = builder.create()
        dialog?.show()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceivingDetailHolder {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.wms_item_receiving_detail, parent, false)
        return ReceivingDetailHolder(inflate)
    }

    override fun getItemCount(): Int = mData.size

    class ReceivingDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mSkuName: TextView = itemView.findViewById(R.id.mReceivingDetailSkuName)
        val mBtnUpdate: TextView = itemView.findViewById(R.id.mReceivingDetailUpdate)
        val mCode: LeftRightTextView = itemView.findViewById(R.id.mReceivingDetailCode)
        val mCount: LeftRightTextView = itemView.findViewById(R.id.mReceivingDetailCount)
    }
}
