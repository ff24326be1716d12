/*
 * Lists SKU or delivery-hub items, each with an editable picked quantity, and keeps input focus on
 * one row at a time. mFocusPosition names that row, and onBindViewHolder asks for focus only on
 * the row whose position matches it. Pressing Done or Enter in a row hands the typed text, its
 * item and its position to the registered callback. updateItem(qty, position) then stores the
 * quantity and moves focus to the next row, so entry moves down the list.
 */
package cn.dalvotix.outbound.noOrder.pick.adapter

import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.pick.bean.DeliveryHubSkuBaseBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean

class PickSkuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Arguments are the typed quantity text, the row's item and the row's position.
     */
    private var mUpdateQtyCallBack: ((String, DeliveryHubSkuBaseBean, Int) -> Unit)? = null
    private var mData: ArrayList<DeliveryHubSkuBaseBean> = arrayListOf()
    /**
     * A value of -1 means no row asks for focus; setData sets it to 0 so the first row takes focus
     * after new data arrives.
     */
    private var mFocusPosition: Int = -1
    fun requestFocus(position: Int) {
        mFocusPosition = position
        notifyItemChanged(position)
    }

    fun setUpdateQtyCallBack(callBack: (String, DeliveryHubSkuBaseBean, Int) -> Unit) {
        mUpdateQtyCallBack = callBack
    }

    /**
     * Null and empty input both leave an empty list.
     */
    fun setData(data: List<DeliveryHubSkuBaseBean>?) {
        mFocusPosition = 0
        if (data != null && data.isNotEmpty()) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        } else {
            mData.clear()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only PickSkuHolder.
        holder as PickSkuHolder
        // Listeners are set again on every bind so they capture this position, and each bind
        // starts a fresh Enter timer.
        initEditListener(holder, position)
        val model = mData[position]

        holder.mItemPickSkuName.text = model.getName()
        // PickDeliveryHubBean rows are labelled with a substation code; all other rows are
        // labelled with a product code.
        val code = if (model is PickDeliveryHubBean) {
            "分站编码：" + model.getCode()

        } else {
            "商品码：" + model.getCode()
        }
        holder.mItemPickSkuCode.text = code

        holder.mItemPickUnit.text = model.getShowUnit()
        holder.mItemPickApplyQty.setRightText(model.getApplyCount())
        holder.mItemPickSkuQiCount.setRightText(model.getMoq())
        holder.mItemPickQty.setText(model.getPickedCount())
        if (itemCount > 0 && mFocusPosition == position) {
            UiUtil.requestViewFocus(holder.mItemPickQty)
        }

    }

    /**
     * With 5 rows and position 2, item 2 is updated, focus moves to 3, and rows 2 and 3 are
     * rebound. For the last row, focus stays where it is.
     */
    fun updateItem(qty: String, position: Int) {
        if (position < itemCount) {
            mFocusPosition = position
            mData[position].updateQty(qty, true)
            notifyItemChanged(position)
            if (position < itemCount - 1) {
                mFocusPosition = position + 1
                notifyItemChanged(mFocusPosition)
            }
        }
    }

    /**
     * 刷新某一条
     */
    fun updateItem(position: Int) {
        if (position < itemCount) {
            mFocusPosition = position
            notifyItemChanged(position)
        }
    }

    private fun initEditListener(holder: PickSkuHolder, position: Int) {

        // Selecting all the text on focus makes new input replace the old quantity.
        holder.mItemPickQty.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    holder.mItemPickQty.setBackgroundResource(R.drawable.wms_bg_button_border_normal)
                    holder.mItemPickQty.selectAll()
                    holder.mItemPickQty.highlightColor =
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.bg_input_complete
                        )
                } else {
                    holder.mItemPickQty.setBackgroundResource(R.drawable.wms_bg_button_border_disable)
                    holder.mItemPickQty.selectAll()
                    holder.mItemPickQty.highlightColor = Color.WHITE
                }
            }
        // Enter at 5000 ms, then again at 5600 ms: the gap of 600 is not over 1000, so the second
        // press is not submitted.
        var enterTime: Long = 0
        holder.mItemPickQty.setOnEditorActionListener { _: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                // 1秒内重复回车只提交一次
                if (System.currentTimeMillis() - enterTime > 1000) {
                    // The position was captured at bind time, so the item sent is the one at that
                    // index in mData when the key is pressed.
                    mUpdateQtyCallBack?.invoke(
                        holder.mItemPickQty.text.toString(),
                        mData[position],
                        position
                    )
                    enterTime = System.currentTimeMillis()
                }
                // The action is consumed even when the press is ignored by the timer.
                return@setOnEditorActionListener true
            }
            // Other keys and actions go on to the default handling.
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_no_pick_sku, parent, false)
        return PickSkuHolder(view)
    }

    class PickSkuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemPickSkuName: TextView = itemView.findViewById(R.id.mItemPickSkuName)
        var mItemPickSkuCode: TextView = itemView.findViewById(R.id.mItemPickSkuCode)
        var mItemPickUnit: TextView = itemView.findViewById(R.id.mItemPickUnit)
        var mItemPickSkuQiCount: LeftRightTextView =
            itemView.findViewById(R.id.mItemPickSkuQiCount)
        var mItemPickApplyQty: LeftRightTextView =
            itemView.findViewById(R.id.mItemPickApplyQty)
        var mItemPickQty: EditText = itemView.findViewById(R.id.mItemPickQty)

    }
}
