/*
 * Shows the SKUs on a reported-loss form as a RecyclerView list and lets the user change or delete
 * each row's loss quantity. Rows are bound from an internal list. The minus and plus buttons and
 * the input's complete listener all lead to dealCount, which sends the new quantity to the
 * presenter, or first asks for confirmation when it does not divide evenly by lotspec. Deletes and
 * quantity updates are requested through the presenter. The edit mode set by showEdit decides
 * which controls each row shows.
 */
package cn.dalvotix.store.reportedloss.adapter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.common.store.bean.ReportSkuInfo
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.reportedloss.model.ReportUpdateModel
import cn.dalvotix.store.reportedloss.presenter.FillReportedLossListPresenter
import cn.dalvotix.store.reportedloss.view.FillReportedLossListView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import java.math.BigDecimal

class StoreReportProductAdapter(private var mContext: Context, var mPresenter: FillReportedLossListPresenter<FillReportedLossListView>) : RecyclerView.Adapter<StoreReportProductAdapter.ReportProductViewHolder>() {
    //是否展示编辑
    private var mShowEdit = false

    /**
     * getData returns this same instance, so a caller that changes it alters what is shown without
     * any notify call.
     */
    private var mData = arrayListOf<ReportSkuInfo>()

    fun showEdit(show: Boolean) {
        this.mShowEdit = show
        notifyDataSetChanged()
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list; a null
     * or empty argument just clears the rows.
     */
    fun setData(data: ArrayList<ReportSkuInfo>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<ReportSkuInfo> {
        return mData
    }

    /**
     * A position past the end is ignored. The full refresh rebinds every row, so the positions
     * captured by the click listeners in onBindViewHolder match the shifted list.
     */
    fun remove(position: Int) {
        if (position <= mData.size - 1) {
            mData.removeAt(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Stores adjustqty as the row's reportlossqty and rebinds only that row, which also refreshes
     * its input text.
     */
    fun updateItem(data: ReportUpdateModel, position: Int) {
        if (position <= mData.size - 1) {
            mData[position].reportlossqty = data.adjustqty
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ReportProductViewHolder, position: Int) {
        val model = mData[position]
        // There are three states. When not editing, the count is read-only and delete is hidden.
        // When editing a row whose containdiscountskuflag is true, the count stays read-only but
        // delete is shown. When editing any other row, the stepper and input are usable.
        if (mShowEdit) {
            if (model.containdiscountskuflag == true) {
                holder.mCount.visibility = View.VISIBLE
                holder.mGroupByMinusAndPlus.visibility = View.GONE
                holder.mInputCount.setInputState(WmsInputView.State_NO_RIGHT)
            } else {
                holder.mCount.visibility = View.GONE
                holder.mGroupByMinusAndPlus.visibility = View.VISIBLE
                holder.mInputCount.setInputState(WmsInputView.State_INIT)
            }
            holder.mDelete.show()
        } else {
            holder.mCount.visibility = View.VISIBLE
            holder.mGroupByMinusAndPlus.visibility = View.GONE
            holder.mDelete.gone()
            holder.mInputCount.setInputState(WmsInputView.State_NO_RIGHT)
        }
        holder.mReportedTitle.text = model.skuname
        holder.mBarcode.text = model.barcode
        holder.mCount.text = mContext.getString(R.string.store_count_content, UiUtil.centToYuanDeleteZeroString(model.reportlossqty), model.unit)
        holder.mStorageName.text = mContext.getString(R.string.store_report_location, model.locationname ?: "")
        holder.mUnitName.text = mContext.getString(R.string.store_unit_content, UiUtil.centToYuanDeleteZeroString(model.unit))

        // Each listener captures the position from this bind, so the list must be rebound whenever
        // rows shift.
        holder.mMinus.setOnClickListener {
            handlerDown(holder, position)
        }

        holder.mPlus.setOnClickListener {
            handlerUp(holder, position)
        }

        holder.mDelete.setOnClickListener {
            //删除
            mPresenter.deleteProductItem(model.id ?: "", position)
        }

        //初始化
        holder.mInputCount.editInputView.setText(UiUtil.centToYuanDeleteZeroString(mData[position].reportlossqty ?: ""))
        // Formats the same value again so the cursor lands at the end of the text just set.
        holder.mInputCount.editInputView.setSelection(UiUtil.centToYuanDeleteZeroString(mData[position].reportlossqty ?: "").length)
        //确定完成后调用
        holder.mInputCount.setOnCompleteListener {
            // Empty input only shows a toast; nothing is sent to the presenter.
            if (TextUtils.isEmpty(holder.mInputCount.inputText)) {
                UiUtil.showToast(R.string.store_count_not_null)
            } else {
                val str = NumberUtils.formatInputNumber(holder.mInputCount.inputText)
                // Only a formatted value of exactly "0" deletes the row; every other value goes
                // through dealCount.
                if (str == "0") {
                    mPresenter.deleteProductItem(mData[position].id ?: "", position)
                } else {
                    dealCount(holder, str, position)
                }
            }
        }

        // The lot line is visible only when lotno is non-empty; its text is set either way.
        holder.mLotNo.show(!TextUtils.isEmpty(mData[position].lotno))

        holder.mLotNo.text = "批次号：" + (mData[position].lotno ?: "")
    }

    //更新数量
    private fun dealCount(holder: ReportProductViewHolder, qty: String, position: Int) {
        val model = mData[position]
        if (TextUtils.isEmpty(qty)) {
            UiUtil.showToast(R.string.store_count_null)
        } else {
            // Throws NumberFormatException if qty is not numeric.
            val qtyValue = BigDecimal(qty)
            if (!TextUtils.isEmpty(model.lotspec)) {
                val lotSpec = BigDecimal(model.lotspec)
                // The quotient is kept to two decimals, rounded half-even, and a lotspec of zero
                // makes divide throw. For example, qty 5 with lotspec 2 gives 2.50. When the
                // formatted quotient still contains a dot, the user must confirm first.
                val lotCount = UiUtil.centToDeleteZeroString(qtyValue.divide(lotSpec, 2, BigDecimal.ROUND_HALF_EVEN).toString())
                if (lotCount.contains(".")) {
                    // Sends the parsed BigDecimal's string, while the direct paths send qty as
                    // received.
                    showConfirmDialog(holder, qtyValue.toString(), position)
                } else {
                    mPresenter.updateProductQty(mData[position].id ?: "", qty, position)
                }
            } else {
                mPresenter.updateProductQty(mData[position].id ?: "", qty, position)
            }
            // Runs right after the dialog is shown, so the keyboard closes even while the
            // confirmation is still open.
            closeKeyBroad(holder)
        }
    }

    //提示框
    private fun showConfirmDialog(holder: ReportProductViewHolder, qty: String, position: Int) {
        // mContext must be a FragmentActivity or the cast throws. Cancel does nothing, so the
        // typed value stays in the input but is never sent.
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, holder.itemView.context.getString(R.string.stock_standard_not_match))
        dialog.arguments = bundle
        dialog.display((mContext as FragmentActivity).supportFragmentManager)
                .setCancelClick(View.OnClickListener {

                })
                .setConfirmClick {
                    mPresenter.updateProductQty(mData[position].id ?: "", qty, position)
                }
    }

    private fun closeKeyBroad(holder: ReportProductViewHolder) {
        UiUtil.closeKeyBroad(holder.mInputCount.editInputView)
    }

    /**
     * Steps down by one from the formatted input. For example, 3 becomes 2 and goes to dealCount,
     * while 1 becomes 0 and 0.5 becomes -0.5, both of which delete the row. Empty input only shows
     * a toast.
     */
    private fun handlerDown(holder: ReportProductViewHolder, position: Int) {
        if (TextUtils.isEmpty(holder.mInputCount.inputText)) {
            UiUtil.showToast(cn.dalvotix.libbase.R.string.toast_num_zero)
        } else {
            val originalCount = NumberUtils.formatInputNumber(holder.mInputCount.inputText)
            val newCount = BigDecimal(originalCount).subtract(BigDecimal("1"))
            val answer = UiUtil.subZeroAndDot(newCount.toString())
            if ((answer?.toFloat() ?: 0.0f) <= 0.0f) {//数量为0删除
                mPresenter.deleteProductItem(mData[position].id ?: "", position)
            } else {
                dealCount(holder, answer, position)
            }
        }
    }


    /**
     * Empty input counts as 0, so pressing plus on an empty field sends 1.
     */
    private fun handlerUp(holder: ReportProductViewHolder, position: Int) {
        val originalCount = if (TextUtils.isEmpty(holder.mInputCount.inputText)) {
            "0"
        } else {
            NumberUtils.formatInputNumber(holder.mInputCount.inputText)
        }
        val newCount = BigDecimal(originalCount).add(BigDecimal("1"))
        val answer = UiUtil.subZeroAndDot(newCount.toString())
        dealCount(holder, answer, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportProductViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.store_item_fill_reported_product, parent, false)
        return ReportProductViewHolder(view)
    }

    /**
     * Looks up every row view once, when the holder is created, so that binding only sets values
     * and listeners.
     */
    class ReportProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mReportedTitle: AppCompatTextView = itemView.findViewById(R.id.mReportedTitle)
        val mBarcode: AppCompatTextView = itemView.findViewById(R.id.mBarcode)
        val mStorageName: AppCompatTextView = itemView.findViewById(R.id.mStorageName)
        val mUnitName: AppCompatTextView = itemView.findViewById(R.id.mUnitName)
        val mSkuUnit: AppCompatTextView = itemView.findViewById(R.id.mSkuUnit)
        val mCount: AppCompatTextView = itemView.findViewById(R.id.mCount)
        val mDelete: AppCompatTextView = itemView.findViewById(R.id.mDelete)
        val mInputCount: WmsInputView = itemView.findViewById(R.id.mInputCount)
        val mMinus: IconFont = itemView.findViewById(R.id.mMinus)
        val mPlus: IconFont = itemView.findViewById(R.id.mPlus)
        val mGroupByMinusAndPlus: Group = itemView.findViewById(R.id.mGroupByMinusAndPlus)
        val mLotNo: AppCompatTextView = itemView.findViewById(R.id.mLotNo)
    }
}
