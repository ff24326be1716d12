/*
 * Shows one editable quantity row per lot and keeps what the user confirms in each LotInfo's
 * adjustqty. When input completes, the row checks the text against the lot's usable quantity and,
 * if a lot spec is set, against that spec. A quantity that is not a whole multiple of the spec is
 * stored only after the user confirms a dialog. getUpdateData then collects the lots that hold an
 * adjusted quantity.
 */
package cn.dalvotix.common.store.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.common.store.R
import cn.dalvotix.common.store.bean.LotInfo
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.WmsDialog

import java.math.BigDecimal
import java.util.ArrayList

/**
 * The unit label is the same for every row, and isWeighing decides whether the input accepts
 * decimals or only whole numbers.
 */
class LotDetailAdapter(val activity: FragmentActivity?, val unit: String, private val isWeighing: Boolean) : RecyclerView.Adapter<LotDetailAdapter.LotDetailHolder>() {

    private var mData = ArrayList<LotInfo>()

    /**
     * A null or empty list clears all rows.
     */
    fun setData(data: ArrayList<LotInfo>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the same LotInfo objects the adapter holds, not copies, and includes only those
     * whose adjustqty is non-empty.
     */
    fun getUpdateData(): ArrayList<LotInfo> {
        val data = ArrayList<LotInfo>()
        mData?.forEach {
            if (!TextUtils.isEmpty(it.adjustqty)) {
                data.add(it)
            }
        }
        return data
    }

    override fun onBindViewHolder(holder: LotDetailHolder, position: Int) {
        val model = mData[position]
        holder.mLotDetail.setTitleText(model.lotno + " :")
        holder.mLotDetail.setUnitText(unit)
        holder.mLotDetail.setInputText(model.adjustqty ?: "")
        // The listener is set again on every bind, so a recycled holder always acts on the
        // position it currently shows.
        holder.mLotDetail.setCompleteListener {
            dealCount(holder, position)
        }
        if (isWeighing) {
            holder.mLotDetail.editText?.inputType = EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            holder.mLotDetail.editText?.inputType = EditorInfo.TYPE_CLASS_NUMBER
        }
    }

    private fun dealCount(holder: LotDetailHolder, position: Int) {
        var model = mData[position]
        val count = holder.mLotDetail.inputText.trim()
        if (TextUtils.isEmpty(count)) {
            UiUtil.showToast(R.string.store_count_null)
        } else {
            val inputQty = BigDecimal(NumberUtils.formatInputNumber(count))
            val usable = BigDecimal(model.usableqty)
            // compareTo returns 1 only when the input is larger, so a quantity equal to usable
            // passes. For example, with usable 10, an input of 10 is accepted and 10.5 is
            // rejected.
            if (inputQty.compareTo(usable) == 1) {
                UiUtil.showToast(R.string.store_count_usable)
                return
            }
            if (!TextUtils.isEmpty(model.lotspec)) {
                val spec = BigDecimal(model.lotspec)
                // The ratio is rounded to two decimals before the "." check. For example, input 7
                // with spec 3 gives 2.33, which opens the confirm dialog.
                val lotRatio = UiUtil.centToDeleteZeroString(inputQty.divide(spec, 2, BigDecimal.ROUND_HALF_EVEN).toString())
                if (lotRatio.contains(".")) {
                    // quantity is not a whole multiple of the lot spec, ask the user to confirm
                    showConfirmDialog(holder, position)
                } else {
                    mData[position].adjustqty = UiUtil.centToDeleteZeroString(inputQty.toString())
                }
            } else {
                mData[position].adjustqty = UiUtil.centToDeleteZeroString(inputQty.toString())
            }
            // The keyboard is closed after a stored value and after the dialog opens. It is not
            // closed on empty input or when the quantity exceeds the usable amount.
            closeKeyBroad(holder)
        }
    }

    private fun closeKeyBroad(holder: LotDetailHolder) {
        UiUtil.closeKeyBroad(holder.mLotDetail.editText)
    }


    /**
     * Cancelling clears the input. Confirming stores the text the input holds at that moment,
     * formatted again, not the quantity checked in dealCount.
     */
    private fun showConfirmDialog(holder: LotDetailHolder, position: Int) {
        var dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, activity?.getString(R.string.stock_standard_not_match))
        dialog.arguments = bundle
        dialog.display(activity?.supportFragmentManager)
            .setCancelClick(View.OnClickListener { holder.mLotDetail.setInputText("") })
            .setConfirmClick(View.OnClickListener {
                mData[position].adjustqty = UiUtil.centToDeleteZeroString(NumberUtils.formatInputNumber(holder.mLotDetail.inputText));
            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): LotDetailHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lot_detail, parent, false)
        return LotDetailHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Each holder looks up its WmsMultiInputView once, and binding reuses it.
     */
    class LotDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLotDetail = itemView.findViewById<WmsMultiInputView>(R.id.mLotDetail)
    }
}
