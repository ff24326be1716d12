/*
 * A RecyclerView adapter that lists received SKU rows and lets the user change each row's quantity
 * with minus and plus buttons or by typing, or delete the row. A mode flag switches every row
 * between a plain count and the editing controls. Quantity changes and deletions are not applied
 * to the list here; they are sent to the presenter through updateProductQty or deleteProductItem,
 * and updateItem and remove let the caller apply results to the list afterwards. A quantity that
 * ends up at zero or below is sent as a delete, and a quantity that is not a whole multiple of the
 * row's lotspec first asks for confirmation in a dialog.
 */
package cn.dalvotix.store.reportreceive.adapter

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

import cn.dalvotix.common.store.bean.ReceiveSkuInfo
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.reportreceive.bean.UpdateQtyResponse
import cn.dalvotix.store.reportreceive.presenter.StoreReceiveDetailPresenter
import cn.dalvotix.store.reportreceive.view.StoreReceiveDetailView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 商品列表适配器
 */
class StoreReceiveProductAdapter(private val mContext: Context, var mPresenter: StoreReceiveDetailPresenter<StoreReceiveDetailView>) : RecyclerView.Adapter<StoreReceiveProductAdapter.StoreReceiveProductViewHolder>() {
    /**
     * 是否显示删除和编辑按钮
     */
    private var mShowEdit = false
    /**
     * The adapter's own list. setData copies entries into it, while getData hands out this same
     * instance.
     */
    private var mData: ArrayList<ReceiveSkuInfo> = arrayListOf()


    /**
     * Notifies the whole list so every visible holder is rebound with the new mode.
     */
    fun showEdit(show: Boolean) {
        mShowEdit = show
        notifyDataSetChanged()
    }

    /**
     * A null or empty argument leaves the list empty. Otherwise the entries are copied, so the
     * caller's list object is not kept.
     */
    fun setData(data: ArrayList<ReceiveSkuInfo>?) {
        mData.clear()
        if (data?.isNotEmpty() == true) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it must also notify the adapter.
     */
    fun getData(): ArrayList<ReceiveSkuInfo> {
        return this.mData
    }

    /**
     * Positions past the last index are ignored. A full refresh is used so that every row is
     * rebound, and the positions captured by its click listeners are updated to match the shifted
     * list.
     */
    fun remove(position: Int) {
        if (position <= mData.size - 1) {
            mData.removeAt(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Only receiveqty is taken from the response. Positions past the last index are ignored.
     */
    fun updateItem(data: UpdateQtyResponse, position: Int) {
        if (position <= mData.size - 1) {
            mData[position].receiveqty = data.receiveqty
            notifyItemChanged(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreReceiveProductViewHolder {
        return StoreReceiveProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.store_item_fill_reported_product, parent, false))
    }

    override fun onBindViewHolder(holder: StoreReceiveProductViewHolder, position: Int) {
        // In edit mode the plain count is hidden and the minus/plus group, input and delete button
        // are enabled. Otherwise the input is put in State_NO_RIGHT and delete is hidden.
        if (mShowEdit) {
            holder.mCount.visibility = View.GONE
            holder.mGroupByMinusAndPlus.visibility = View.VISIBLE
            holder.mInputCount.setInputState(WmsInputView.State_INIT)
            holder.mDelete.show()
        } else {
            holder.mCount.visibility = View.VISIBLE
            holder.mGroupByMinusAndPlus.visibility = View.GONE
            holder.mInputCount.setInputState(WmsInputView.State_NO_RIGHT)
            holder.mDelete.gone()
        }

        val model = mData[position]
        holder.mReportedTitle.text = model.skuname
        holder.mBarcode?.text = model.barcode
        // A null receiveqty is formatted as an empty string. The second format argument is always
        // empty.
        holder.mCount.text = mContext.getString(R.string.store_count_content, UiUtil.centToYuanDeleteZeroString(model.receiveqty ?: ""), "")
        holder.mStorageName.text = mContext.getString(R.string.store_report_location, (model.locationname ?: ""))
        holder.mUnitName.text = mContext.getString(R.string.store_unit_content, (UiUtil.centToYuanDeleteZeroString(model.unit)))
        holder.mReceiveName.text = "领用类型：" + model.receivetypename
        // The activity row is hidden when the name is null or empty.
        if (TextUtils.isEmpty(model.activitytypename)) {
            holder.mActivityName.show(false)
        } else {
            holder.mActivityName.show()
            holder.mActivityName.text = "活动/场景类型：" + model.activitytypename
        }

        // 点击区域增减商品数量
        holder.mMinus.setOnClickListener { handlerDown(holder, position) }
        holder.mPlus.setOnClickListener { handlerUp(holder, position) }
        // 删除数据
        holder.mDelete.setOnClickListener { mPresenter.deleteProductItem(model.id ?: "", position) }
        // 输入框显示当前数量
        holder.mInputCount.editInputView?.setText(UiUtil.centToYuanDeleteZeroString(mData[position].receiveqty ?: ""))
        holder.mInputCount.editInputView?.setSelection(UiUtil.centToYuanDeleteZeroString((mData[position].receiveqty ?: "")).length)
        // Empty input shows a toast. Input that formats to "0" deletes the row, and any other
        // value goes through dealCount.
        holder.mInputCount.setOnCompleteListener {
            if (TextUtils.isEmpty(holder?.mInputCount?.inputText)) {
                UiUtil.showToast(R.string.store_count_not_null)
                return@setOnCompleteListener
            }
            val formatInputNumber = NumberUtils.formatInputNumber(holder.mInputCount.inputText)
            if (formatInputNumber == "0") {
                //0 即删除
                mPresenter.deleteProductItem(mData[position].id ?: "", position)
            } else {
                dealCount(holder, formatInputNumber, position)
            }
        }

        // The lot number row is shown only when lotno is non-empty.
        holder.mLotNo.show(!TextUtils.isEmpty(mData[position].lotno))
        holder.mLotNo.text = "批次号：" + (mData[position].lotno ?: "")

    }

    /**
     * Subtracts 1 with BigDecimal: "3" gives "2" and is updated, while "1" gives "0" and "0.5"
     * gives "-0.5", and both delete the row. A null result from subZeroAndDot counts as 0, so it
     * also deletes.
     */
    private fun handlerDown(holder: StoreReceiveProductViewHolder, position: Int) {
        if (TextUtils.isEmpty(holder.mInputCount.inputText)) {
            UiUtil.showToast(cn.dalvotix.libbase.R.string.toast_num_zero)
        } else {
            val formattedCount = NumberUtils.formatInputNumber(holder.mInputCount.inputText ?: "")
            val newCount = BigDecimal(formattedCount).subtract(BigDecimal("1")).toString()
            val qty = UiUtil.subZeroAndDot(newCount)
            if (qty?.toFloat()?:0.0f <= 0.0f) {
                //如果为0 即删除
                mPresenter.deleteProductItem(mData[position].id ?: "", position)
            } else {
                dealCount(holder, qty, position)
            }
        }
    }

    /**
     * Empty qty only shows a toast. With a lotspec, qty is divided by it to two decimals with
     * HALF_EVEN rounding, and the text is passed through centToDeleteZeroString. If a "." remains,
     * the user must confirm first. Example: spec 6 with qty 10 gives 1.67 and asks for
     * confirmation, while qty 12 gives 2.00.
     */
    private fun dealCount(holder: StoreReceiveProductViewHolder, qty: String, position: Int) {
        val model = mData[position]
        if (TextUtils.isEmpty(qty)) {
            UiUtil.showToast(R.string.store_count_null)
        } else {
            val qtyValue = BigDecimal(qty)

            if (!TextUtils.isEmpty(model.lotspec)) {
                val spec = BigDecimal(model.lotspec)
                //数量不是规格的整数倍时需要确认
                val lotCount = qtyValue.divide(spec, 2, RoundingMode.HALF_EVEN).toString()?.let { UiUtil.centToDeleteZeroString(it) }
                if (lotCount?.contains(".") == true) {
                    showConfirmDialog(holder, qtyValue.toString(), position)
                } else {
                    mPresenter.updateProductQty(mData[position].id ?: "", qty, position)
                }
            } else {
                mPresenter.updateProductQty(mData[position].id ?: "", qty, position)
            }
            // The keyboard is closed on every non-empty path, including while the confirm dialog
            // is shown.
            closeKeyBroad(holder)
        }
    }

    /**
     * mContext must be a FragmentActivity for the dialog to be shown. Only confirm sends the
     * quantity, and cancel sends nothing to the presenter.
     */
    private fun showConfirmDialog(holder: StoreReceiveProductViewHolder, qty: String, position: Int) {
        WmsDialog().apply {
            arguments = Bundle().apply {
                putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
                putString(WmsDialog.MESSAGE, holder.itemView.context.getString(R.string.stock_standard_not_match))
            }
        }.display((mContext as FragmentActivity).supportFragmentManager)
            .setCancelClick {

            }.setConfirmClick {
                mPresenter.updateProductQty(mData[position].id ?: "", qty, position)
            }
    }

    private fun closeKeyBroad(holder: StoreReceiveProductViewHolder) {
        UiUtil.closeKeyBroad(holder.mInputCount.editInputView)
    }

    /**
     * Empty input is treated as "0", so plus on an empty field requests 1. Adding never reaches
     * the delete path.
     */
    private fun handlerUp(holder: StoreReceiveProductViewHolder, position: Int) {
        val count = if (TextUtils.isEmpty(holder.mInputCount.inputText)) "0" else holder.mInputCount.inputText
        val formattedCount = NumberUtils.formatInputNumber(count)
        val newCount = BigDecimal(formattedCount).add(BigDecimal("1")).toString()
        val qty = UiUtil.subZeroAndDot(newCount)
        dealCount(holder, qty, position)
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Looks up every row view once when the holder is created, so binding does no view lookups.
     */
    class StoreReceiveProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mReportedTitle: AppCompatTextView = itemView.findViewById(R.id.mReportedTitle)
        val mBarcode: AppCompatTextView = itemView.findViewById(R.id.mBarcode)
        val mStorageName: AppCompatTextView = itemView.findViewById(R.id.mStorageName)
        val mReceiveName: AppCompatTextView = itemView.findViewById(R.id.mReceiveName)
        val mActivityName: AppCompatTextView = itemView.findViewById(R.id.mActivityName)
        val mCount: AppCompatTextView = itemView.findViewById(R.id.mCount)
        val mDelete: AppCompatTextView = itemView.findViewById(R.id.mDelete)
        val mUnitName: AppCompatTextView = itemView.findViewById(R.id.mUnitName)
        val mInputCount: WmsInputView = itemView.findViewById(R.id.mInputCount)
        val mMinus: IconFont = itemView.findViewById(R.id.mMinus)
        val mPlus: IconFont = itemView.findViewById(R.id.mPlus)
        val mGroupByMinusAndPlus: Group = itemView.findViewById(R.id.mGroupByMinusAndPlus)
        val mLotNo: AppCompatTextView = itemView.findViewById(R.id.mLotNo)

    }
}
