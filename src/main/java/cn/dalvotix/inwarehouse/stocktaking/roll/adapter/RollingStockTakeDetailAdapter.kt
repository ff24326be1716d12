/*
 * Renders stocktaking detail rows and lets the user correct a row's quantity through a dialog.
 * onBindItemViewHolder picks the count text from blindflag and hasPlan, and the tag text and
 * colour from status. It hides the lot row when lotno is empty and hides the correction button
 * when status is 8. Tapping the correction button calls correctQty, which builds a dialog and
 * passes the formatted entry, together with isFirst, to the presenter. hasPlan is public and
 * mutable, and it is read during each bind, so rows already on screen keep the format they were
 * bound with until they are bound again.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.adapter

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockDetailModel
import cn.dalvotix.inwarehouse.stocktaking.roll.constant.RollStockTakeConstant
import cn.dalvotix.inwarehouse.stocktaking.roll.presenter.RollingStockTakeDetailPresenter
import cn.dalvotix.inwarehouse.stocktaking.roll.view.IRollingDetailListView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerViewAdapter
import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

/**
 * isFirst is fixed for the adapter's lifetime; it decides whether corrections accept signed input
 * and is forwarded to the presenter.
 */
class RollingStockTakeDetailAdapter(mContext: Context, isFirst: Boolean, mPresenter: RollingStockTakeDetailPresenter<IRollingDetailListView>) : BaseRefreshRecyclerViewAdapter() {

    var mContext: Context
    /**
     * Read per bind; set it before the list is bound, or refresh the list after changing it.
     */
    var hasPlan: Boolean = false
    private var mPresenter: RollingStockTakeDetailPresenter<IRollingDetailListView>? = null
    /**
     * Holds at most one correction dialog; correctQty dismisses a showing one before replacing
     * this reference.
     */
    private var dialog: AlertDialog? = null
    private var isFirst: Boolean = false

    init {
        this.mContext = mContext
        this.mPresenter = mPresenter
        this.isFirst = isFirst
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(YHWMSApplication.getInstance()).inflate(R.layout.wms_item_roll_stock_detail_list, parent, false)
        return RollViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val model = data[position] as RollStockDetailModel
        val mHolder = holder as RollViewHolder
        mHolder.mItemRollSkuName.text = model?.skuname
        mHolder.mItemRollStorage.setRightText(model?.locationname ?: "")
        // Shows "real/expected" only when a plan exists and the row's blindflag is null or not
        // ROLL_BLIND_FLAG_TRUE; for example, qtyreal 3 and qtyexpect 5 give "3/5" after detailNum
        // formatting. Otherwise only the real quantity is shown.
        if ((model.blindflag == null || model.blindflag != RollStockTakeConstant.ROLL_BLIND_FLAG_TRUE) && hasPlan) {
            mHolder.mItemRollCount.setRightText("${UiUtil.detailNum(model.qtyreal)}/${UiUtil.detailNum(model.qtyexpect)}")
        } else {
            mHolder.mItemRollCount.setRightText(UiUtil.detailNum(model.qtyreal))
        }
        // Because && binds tighter than ||, this reads as status equals FIRST_TODO or SECOND_TODO;
        // any other status, including null, gets the done tag and colour.
        if (model.status != null && model.status == RollStockTakeConstant.ROLL_DEATIL_STATUS_FIRST_TODO || model.status != null && model.status == RollStockTakeConstant.ROLL_DEATIL_STATUS_SECOND_TODO) {
            mHolder.mItemRollTag.setText(YHWMSApplication.getInstance().getString(R.string.rolling_detail_list_todo))
            mHolder.mItemRollTag.setColor(ActivityCompat.getColor(YHWMSApplication.getInstance(), R.color.type_query_result_status_tv_bg_not_begin))
        } else {
            mHolder.mItemRollTag.setText(YHWMSApplication.getInstance().getString(R.string.rolling_detail_list_done))
            mHolder.mItemRollTag.setColor(ActivityCompat.getColor(YHWMSApplication.getInstance(), R.color.type_query_result_status_tv_bg_doing))
        }
        // The listener is set again on every bind and captures the current model, so a recycled
        // holder never corrects the row it showed before.
        mHolder.mItemRollCorrectQty.click { correctQty(model) }
        // Null or empty lotno hides the lot row; the else branch must call show() because a
        // recycled holder may have been hidden for an earlier row.
        if (TextUtils.isEmpty(model.lotno)) {
            mHolder.mItemRollDate.gone()
        } else {
            mHolder.mItemRollDate.show()
            mHolder.mItemRollDate.setRightText(model.lotno ?: "")
        }
        // Both branches are needed: status 8 hides the correction button, and every other status
        // restores it on a recycled holder.
        if (model.status != null && model.status == 8) {
            mHolder.mItemRollCorrectQty.gone()
        } else {
            mHolder.mItemRollCorrectQty.show()
        }
    }

    inner class RollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemRollSkuName: TextView
        var mItemRollCorrectQty: TextView
        var mItemRollStorage: LeftRightTextView
        var mItemRollCount: LeftRightTextView
        var mItemRollDate: LeftRightTextView
        var mItemRollTag: TriangleTagView

        init {
            mItemRollSkuName = itemView.findViewById(R.id.mItemRollSkuName)
            mItemRollCorrectQty = itemView.findViewById(R.id.mItemRollCorrectQty)
            mItemRollStorage = itemView.findViewById(R.id.mItemRollStorage)
            mItemRollCount = itemView.findViewById(R.id.mItemRollCount)
            mItemRollDate = itemView.findViewById(R.id.mItemRollDate)
            mItemRollTag = itemView.findViewById(R.id.mItemRollTag)
        }

    }

    /**
     * 动态修正SKU数量.
     */
    private fun correctQty(model: RollStockDetailModel) {
        // Dismissing first keeps a second tap from stacking a new dialog over an old one.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        val builder = AlertDialog.Builder(mContext)
        val content = View.inflate(YHWMSApplication.getInstance(), R.layout.wms_dialog_enter_real_workload, null)
        content.findViewById<TextView>(R.id.mEnterRealHint).text = mContext.getString(R.string.dynamic_correct_qty_hint)
        val mEnterRealCount = content.findViewById<EditText>(R.id.mEnterRealCount)
        // The first round accepts negative decimals via the signed flag; the second round allows
        // only non-negative decimals.
        if (isFirst) {
            mEnterRealCount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            mEnterRealCount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val view_confirm = content.findViewById<View>(R.id.mBtnConfirmRealCount)
        view_confirm.click {
            // Empty input only shows a toast and leaves the dialog open for another try.
            if (TextUtils.isEmpty(mEnterRealCount.text.toString())) {
                UiUtil.showToast(R.string.content_null)
            } else {
                var qty = mEnterRealCount.text.toString()
                // The raw text is normalised by NumberUtils.formatInputNumber before it reaches
                // the presenter.
                qty = NumberUtils.formatInputNumber(qty)
                mPresenter!!.correctQty(model, qty, isFirst, true)
                // The dialog closes only after the presenter call returns; the field is read at
                // click time, after assignment below.
                dialog?.dismiss()
            }
        }
        builder.setView(content)
        // Assigned after the click listener is set; the listener reads the field lazily, so it
        // still sees this dialog.
        dialog = builder.create()
        dialog!!.show()
    }
}
