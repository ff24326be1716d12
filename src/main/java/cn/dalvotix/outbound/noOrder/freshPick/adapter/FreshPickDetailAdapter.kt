/*
 * Shows a list of task detail rows, each with a name, a code and a quantity input, where only the
 * row at mCurrentPosition accepts input at a time. When a row's entry is completed, dealCount
 * checks its size and decimal places and hands it to the callback set through
 * setUpdateQtyCallBack. The caller answers with updateItem(qty, position), which stores the amount
 * and moves input to the next row. setData replaces the rows and restarts input at the first row,
 * while mType picks the field labels and the name and code shown for each row.
 */
package cn.dalvotix.outbound.noOrder.freshPick.adapter

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskDetailBean
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import java.math.BigDecimal

/**
 * mType 3 labels rows as delivery points and 2 labels them as SKUs; any other value keeps the
 * layout's own labels.
 */
class FreshPickDetailAdapter(private val mType: Int) :
    RecyclerView.Adapter<FreshPickDetailAdapter.FreshPickDetailHolder>() {

    private var mData = ArrayList<TaskDetailBean>()
    private var mUpdateQtyCallBack: ((String, TaskDetailBean, Int) -> Unit)? = null
    /**
     * Index of the only row whose input is enabled; it becomes -1 once the last row has been
     * filled, so that no row is enabled.
     */
    private var mCurrentPosition = 0

    fun setData(data: ArrayList<TaskDetailBean>?) {
        mData.clear()
        if (data != null) {
            mData.addAll(data)
        }

        mCurrentPosition = 0

        notifyDataSetChanged()
    }

    /**
     * Appends rows without touching mCurrentPosition and without notifying the list, unlike
     * setData.
     */
    fun addData(data: ArrayList<TaskDetailBean>?) {
        if (data != null) {
            mData.addAll(data)
        }
    }

    fun setUpdateQtyCallBack(callBack: (String, TaskDetailBean, Int) -> Unit) {
        mUpdateQtyCallBack = callBack
    }

    fun updateItem(qty: String, position: Int) {
        if (position < itemCount) {
            mData[position].skuqtypicked = qty

            // With 5 rows, confirming position 3 enables row 4 and refreshes both rows; confirming
            // position 4 takes the else branch and sets -1.
            if (position + 1 < itemCount) {
                mCurrentPosition = position + 1

                notifyItemChanged(position)
                notifyItemChanged(position + 1)
            } else {
                mCurrentPosition = -1

                notifyItemChanged(position)
            }
        }
    }

    fun updateItem(position: Int) {
        if (position < itemCount) {
            notifyItemChanged(position)
        }
    }

    override fun onBindViewHolder(holder: FreshPickDetailHolder, position: Int) {
        val model = mData[position]

        adaptiveView(holder, model)
        setViewData(holder, model)
        initListener(holder, model, position)

        //判断获取焦点
        if (mCurrentPosition == position) {
            // The input state is set on every bind because holders are reused for other positions.
            holder.mItemFreshQty.setInputState(WmsMultiInputView.STATE_UNIT)
        } else {
            holder.mItemFreshQty.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
        }
    }

    private fun initListener(holder: FreshPickDetailHolder, model: TaskDetailBean, position: Int) {
        // The change button makes this row the current one, enables its input and opens the
        // keyboard on it.
        holder.mItemFreshChange.click {
            mCurrentPosition = position
            holder.mItemFreshQty.setInputState(WmsMultiInputView.STATE_UNIT)
            UiUtil.requestKeyBroad(holder.mItemFreshQty.getEditText())
        }

        //点击输入框全选数字
        setInputSelectedOnFocus(holder.mItemFreshQty)

        //输入完成逻辑
        holder.mItemFreshQty.setCompleteListener {
            //输入完成后自动全选数字
            selectAll(holder.mItemFreshQty)

            dealCount(holder, model, position)
        }
    }

    private fun dealCount(holder: FreshPickDetailHolder, model: TaskDetailBean, position: Int) {
        val qty = NumberUtils.formatInputNumber(holder.mItemFreshQty.getInputText())

        val mResultQty = BigDecimal(qty)
        val mMaxQty = BigDecimal("9999")
        //最大数量限制
        if (mResultQty.compareTo(mMaxQty) == 1) {
            UiUtil.showToast(R.string.fresh_pick_count_too_large)
            return
        }

        //小数位数限制
        val indexOf = qty.indexOf(".")
        if (indexOf != -1) {
            // Counts the digits after the point: in "12.345" the point is at 2, giving 6 - 1 - 2 =
            // 3, which is rejected; "1.50" gives 2 and passes.
            val numOfDecimal = qty.length - 1 - indexOf
            if (numOfDecimal > 2) {
                UiUtil.showToast(R.string.fresh_pick_count_too_lot)
                return
            }
        }

        // The callback gets the formatted text rather than the raw input, plus the row's bean and
        // its position.
        mUpdateQtyCallBack?.invoke(qty, model, position)
    }

    /**
     * 选择内容
     */
    private fun selectAll(inputView: WmsMultiInputView) {
        // After 200 ms the field drops focus, takes it back and selects its whole text, so the
        // next value typed replaces the old one.
        inputView.postDelayed({
            inputView.mEtInputContent.clearFocus()
            inputView.mEtInputContent.requestFocus()
            inputView.mEtInputContent.selectAll()
        }, 200)
    }

    /**
     * 聚焦时触发选择内容
     */
    private fun setInputSelectedOnFocus(inputView: WmsMultiInputView) {
        // Runs on every bind: it hides the keyboard, makes focus select the whole value, and tints
        // the selection with the input-complete color.
        UiUtil.closeKeyBroad(inputView.getEditText())

        inputView.getEditText().setSelectAllOnFocus(true)
        inputView.getEditText()
            .setHighlightColor(
                ContextCompat.getColor(
                    inputView.context,
                    R.color.bg_input_complete
                )
            )
    }

    private fun setViewData(holder: FreshPickDetailHolder, model: TaskDetailBean) {
        holder.mItemFreshName.setRightText(model.getName(mType))
        holder.mItemFreshCode.setRightText(model.getCode(mType))
        holder.mItemFreshQty.setUnitText(model.skuunitname ?: "")
        // A missing picked amount is shown starting from "0".
        holder.mItemFreshQty.setInputText(UiUtil.centToDeleteZeroString(model.skuqtypicked ?: "0"))
    }

    private fun adaptiveView(holder: FreshPickDetailHolder, model: TaskDetailBean) {
        when (mType) {
            3 -> {
                holder.mItemFreshName.setLeftText(holder.itemView.context.getString(R.string.fresh_pick_delivery_name))
                holder.mItemFreshCode.setLeftText(holder.itemView.context.getString(R.string.fresh_pick_delivery_code))
            }
            2 -> {
                holder.mItemFreshName.setLeftText(holder.itemView.context.getString(R.string.fresh_pick_sku_name))
                holder.mItemFreshCode.setLeftText(holder.itemView.context.getString(R.string.fresh_pick_sku_code))
            }
        }

        // Standard items accept whole numbers only; other items also accept a decimal point, which
        // dealCount limits to two places.
        if (model.isStandard()) {
            holder.mItemFreshQty.getEditText().inputType =
                InputType.TYPE_CLASS_NUMBER
        } else {
            holder.mItemFreshQty.getEditText().inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        // Every row hides the account view and shows the change button.
        holder.mItemFreshAccount.gone()
        holder.mItemFreshChange.show()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreshPickDetailHolder {
        return FreshPickDetailHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_fresh_pick_detail,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class FreshPickDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mItemFreshName: LeftRightTextView = itemView.findViewById(R.id.mItemFreshName)
        val mItemFreshCode: LeftRightTextView = itemView.findViewById(R.id.mItemFreshCode)
        val mItemFreshQty: WmsMultiInputView = itemView.findViewById(R.id.mItemFreshQty)
        val mItemFreshChange: TextView = itemView.findViewById(R.id.mItemFreshChange)
        val mItemFreshAccount: View = itemView.findViewById(R.id.mItemFreshAccount)
    }

}
