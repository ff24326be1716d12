/*
 * Shows the packages of a carton merge as a list, where each row has a checkbox and an editable
 * quantity. setData copies the list and builds two parallel structures indexed by row position: a
 * checked-flag array and a list of CartonDetailParam. onBindViewHolder fills a row and wires
 * listeners that write the checkbox state into the flag array and a validated quantity into the
 * matching param. setData must run before any binding or checkAll, because both lateinit fields
 * are first assigned there.
 */
package cn.dalvotix.outbound.mergeBox.adapter

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.mergeBox.model.CartonDetailParam
import cn.dalvotix.outbound.mergeBox.model.PackageListInfo

import java.math.BigDecimal

/**
 *合箱:包件列表
 */
class PackageListAdapter : RecyclerView.Adapter<PackageListAdapter.PackageHolder>() {
    /**
     * Views are inflated and strings resolved with the application context, not the hosting
     * screen's context.
     */
    private val mContext: Context = YHWMSApplication.getInstance()

    var mData = ArrayList<PackageListInfo>()
    /**
     * Holds one flag per row of mData; the state lives here because row views are recycled and
     * cannot keep it.
     */
    lateinit var mCheckList: BooleanArray
    lateinit var mCartonParams: ArrayList<CartonDetailParam>

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * A null list is ignored, so the previous rows, flags and params stay as they were; a non-null
     * list resets every flag to unchecked.
     */
    fun setData(list: ArrayList<PackageListInfo>?) {
        if (list != null) {
            mData.clear()
            mData.addAll(list)
            mCheckList = BooleanArray(list.size)
            initCartonParams(list.size)
        }
    }

    private fun initCartonParams(size: Int) {
        mCartonParams = ArrayList(size)
        // Builds one param per row in mData order, so mCartonParams[i] belongs to mData[i];
        // cartonqty fills two of its fields.
        for (item in mData) {
            val param = CartonDetailParam(
                item.id.orEmpty(),
                item.cartonqty.orEmpty(),
                item.cartonqty.orEmpty(),
                item.skuname.orEmpty(),
                item.skucode.orEmpty()
            )
            mCartonParams.add(param)
        }
    }

    override fun onBindViewHolder(holder: PackageHolder, position: Int) {
        val itemInfo = mData[position]
        holder.mItemProductTitle.text = itemInfo.skuname
        holder.mItemProductNum.setText(UiUtil.centToYuanDeleteZeroString(mCartonParams[position].qtyactual))
        holder.mItemProductId.text = mContext.getString(R.string.out_order_id, itemInfo.orderno)
        // The listener is replaced before isChecked is set, so a recycled holder's old listener
        // never writes this row's state into another position.
        holder.mItemProductCheckBox.setOnCheckedChangeListener { _, isChecked ->
            mCheckList[position] = isChecked
            holder.mItemProductNum.clearFocus()
        }
        holder.mItemProductCheckBox.isChecked = mCheckList[position]
        holder.mTvMergeUnit.text = itemInfo.unit.orEmpty()
        // Validates when the user presses Done or Enter. A value above zero and not above
        // cartonqty is stored in the row's param, and returning false lets the default action go
        // on. Empty, zero or too-large input shows a toast and returns true to consume the action.
        // For example, with cartonqty 10, typing 12 shows the error and resets the field from
        // cartonqty.
        holder.mItemProductNum.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                var editContent: String = holder.mItemProductNum.text.toString()
                if (!TextUtils.isEmpty(editContent)) {
                    editContent = NumberUtils.formatInputNumber(editContent)
                    val bigDecimal = BigDecimal(editContent)
                    if (bigDecimal.compareTo(BigDecimal("0")) == 1) {
                        if (bigDecimal.compareTo(BigDecimal(mData[position].cartonqty)) != 1) {
                            mCartonParams[position].qtyactual = bigDecimal.toString()
                            false
                        } else {
                            UiUtil.showToast(mContext.getString(R.string.merge_count_error))
                            val default = mData[position].cartonqty.orEmpty()
                            holder.mItemProductNum.setText(UiUtil.centToYuanDeleteZeroString(default))
                            true
                        }
                    } else {
                        UiUtil.showToast(mContext.getString(R.string.merge_count_zero))
                        true
                    }
                } else {
                    UiUtil.showToast(mContext.getString(R.string.merge_count_null))
                    true
                }
            } else {
                false
            }
        }
        (holder.mItemProductNum.tag as? TextWatcher)?.let { holder.mItemProductNum.removeTextChangedListener(it) }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Checks each edit as it is typed, reading the row through adapterPosition at call
            // time rather than the bound position. Empty or non-positive text is left alone here
            // and only reported on Done.
            override fun afterTextChanged(s: Editable?) {
                var editContent = s.toString()
                if (!TextUtils.isEmpty(editContent)) {
                    editContent = NumberUtils.formatInputNumber(editContent)
                    val bigDecimal = BigDecimal(editContent)
                    if (bigDecimal.compareTo(BigDecimal("0")) == 1) {
                        if (bigDecimal.compareTo(BigDecimal(mData[holder.adapterPosition].cartonqty)) == 1) {
                            UiUtil.showToast(mContext.getString(R.string.merge_count_error))
                            val default = mData[holder.adapterPosition].cartonqty.orEmpty()
                            // setText runs this watcher again with the reset text, and the cursor
                            // is then moved to the end.
                            holder.mItemProductNum.setText(UiUtil.centToYuanDeleteZeroString(default))
                            holder.mItemProductNum.setSelection(holder.mItemProductNum.text.length)
                        } else {
                            mCartonParams[holder.adapterPosition].qtyactual = bigDecimal.toString()
                        }
                    }
                }
            }
        }
        holder.mItemProductNum.addTextChangedListener(textWatcher)
        holder.mItemProductNum.tag = textWatcher
        holder.mItemProductNum.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                holder.mItemProductNum.selectAll()
                holder.mItemProductNum.highlightColor =
                    ContextCompat.getColor(mContext, R.color.bg_input_complete)
            } else {
                holder.mItemProductNum.selectAll()
                holder.mItemProductNum.highlightColor = Color.WHITE
            }
        }
        holder.mItemProductNum.setSelectAllOnFocus(true)
        holder.mItemProductNum.highlightColor =
            ContextCompat.getColor(mContext, R.color.bg_input_complete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageHolder {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.wms_item_merge_box_product_list,
            parent,
            false
        )
        return PackageHolder(view)
    }

    fun checkAll(check: Boolean) {
        for (i in mCheckList.indices) {
            mCheckList[i] = check
        }
        // Every row must be redrawn because each checkbox reads its state from mCheckList during
        // binding.
        notifyDataSetChanged()
    }

    class PackageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemProductCheckBox: AppCompatCheckBox =
            itemView.findViewById(R.id.mItemProductCheckBox)
        var mItemProductTitle: TextView = itemView.findViewById(R.id.mItemProductTitle)
        var mItemProductNum: EditText = itemView.findViewById(R.id.mEdtMergeCount)
        var mItemProductId: TextView = itemView.findViewById(R.id.mItemProductId)
        var mTvMergeUnit: TextView = itemView.findViewById(R.id.mTvMergeUnit)
    }
}
