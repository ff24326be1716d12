/*
 * Shows one row per ContainerReceiptSku, in which the user enters a received quantity that is
 * checked against the row's packedqty. setData resets the rows, the per-row confirmation flags and
 * the set of mismatched positions. updatePosition and resetIndexData flip one row's flag and
 * redraw. A row is confirmed by Done/Enter or by updatePosition, and a confirmed row gets a blue
 * card. Its count box turns blue when the entry equals packedqty and red otherwise, and mismatched
 * positions are collected so getDataIsDifferent can report whether any checked row differs.
 */
package cn.dalvotix.inbound.newcontainerreceipt.adapter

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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerReceiptSku
import cn.dalvotix.inbound.newcontainerreceipt.view.ReceiptDetailView
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView

/**
 * Description:组板详情的适配器
 */
class ReceiptDetailAdapter(private var mView: ReceiptDetailView) : RecyclerView.Adapter<ReceiptDetailAdapter.ReceiptDetailViewHolder>() {
    /**
     * Row index whose field takes focus and opens the keyboard on its next bind; -1 means none,
     * and both setData and the Done/Enter handler set it back to -1.
     */
    var mCheckPosition = -1
    /**
     * One flag per row, true once confirmed; indexed by position, so setData must size it to mData
     * before updatePosition, resetIndexData or a bind reads it.
     */
    private lateinit var mCheckPositionList: BooleanArray
    /**
     * Cached result of the last checkDataDiff, true while mDiffPositions is not empty.
     */
    private var mIsDifferent = false
    /**
     * Positions whose entry was last found empty or unequal to packedqty; a set, so checking a row
     * again never adds it twice.
     */
    private val mDiffPositions = HashSet<Int>()
    var mData: ArrayList<ContainerReceiptSku> = arrayListOf()

    /**
     * Null or empty input leaves mData empty and the flag array zero-length; non-empty input
     * clears the focus target and gives every row an unconfirmed flag.
     */
    fun setData(data: List<ContainerReceiptSku>?) {
        mData.clear()
        mDiffPositions.clear()
        mIsDifferent = false
        if (data != null && data.size > 0) {
            mData.addAll(data)
            mCheckPosition = -1
            initCheckList(data.size)
        } else {
            mCheckPositionList= booleanArrayOf()
        }
        notifyDataSetChanged()
    }

    private fun initCheckList(size: Int) {
        mCheckPositionList = BooleanArray(size)
        for (i in mCheckPositionList.indices) {
            mCheckPositionList[i] = false
        }
    }

    /**
     * 更新SKU信息
     */
    fun updatePosition(position: Int, qty: String) {
        // Confirms the row and stores qty; the full redraw makes the bind below paint it blue and
        // rerun checkDataDiff against packedqty.
        mCheckPositionList[position] = true
        mData[position].receivedqty = (qty)
        notifyDataSetChanged()
    }

    /**
     * 重置某一个位置的状态
     */
    fun resetIndexData(position: Int) {
        // Unconfirms the row so the redraw shows the normal card and gray box; mDiffPositions is
        // left unchanged.
        mCheckPositionList[position] = false
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ReceiptDetailViewHolder, position: Int) {
        // Marks the holder not recyclable, so the listeners attached below stay with this
        // position's views.
        holder.setIsRecyclable(false)
        val detail = mData[position]
        // The tag holds the position; the Done/Enter handler and the flag loop read it back to
        // index mCheckPositionList.
        holder.itemView.tag = position
        holder.mTvProductName.text = detail.skuname
        holder.mTvProductCode.text = detail.skubarcode
        holder.mTvProductUnit.text = detail.skuunit
        holder.mLtvProductCount.setRightText(UiUtil.centToYuanDeleteZeroString(detail.packedqty) + detail.skuunit)
        // An empty received quantity, or one that formats to the R.string.zero text, shows that
        // zero text instead.
        if (!TextUtils.isEmpty(detail.receivedqty) && UiUtil.centToYuanDeleteZeroString(detail.receivedqty?:"") != (holder.itemView.context.getString(R.string.zero))) {
            holder.mEdtProductCount.setText(UiUtil.centToYuanDeleteZeroString(detail.receivedqty))
        } else {
            holder.mEdtProductCount.setText(holder.itemView.context.getString(R.string.zero))
        }
        holder.mEdtProductCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Normalises the text with NumberUtils.formatInputNumber; if it exceeds packedqty
            // (compareTo gives 1), e.g. 12 typed against "10", a toast is shown and the field is
            // set to R.string.null_string, which fires this watcher again.
            override fun afterTextChanged(s: Editable?) {
                var content: String = holder.mEdtProductCount.text.toString()
                content = NumberUtils.formatInputNumber(content)
                if (!TextUtils.isEmpty(content)) {
                    if (java.math.BigDecimal.valueOf(content.toDouble()).compareTo(java.math.BigDecimal(mData[position].packedqty)) == 1) {
                        UiUtil.showToast(holder.itemView.context.getString(R.string.combine_real_count_big_plan))
                        holder.mEdtProductCount.setText(holder.itemView.context.getString(R.string.null_string))
                    }
                }

            }
        })

        // Both branches select all; only the highlight colour differs, input-complete colour when
        // focused and white when not.
        holder.mEdtProductCount.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    holder.mEdtProductCount.selectAll()
                    holder.mEdtProductCount.highlightColor = ContextCompat.getColor(holder.itemView.context, R.color.bg_input_complete)
                }else{
                    holder.mEdtProductCount.selectAll()
                    holder.mEdtProductCount.highlightColor =  Color.WHITE
                }
            }
        }

        holder.mEdtProductCount.setSelectAllOnFocus(true)
        holder.mEdtProductCount.highlightColor = ContextCompat.getColor(holder.itemView.context, R.color.bg_input_complete)

        // Time of the last accepted Done/Enter; it is local to this bind, so each bound row
        // throttles on its own.
        var enterTime = 0L

        // Done or any Enter key event counts and is consumed; presses at 0 ms and 1500 ms run the
        // block once, because the second is within 2000 ms.
        holder.mEdtProductCount.setOnEditorActionListener { v, actionId, event ->
            val isKeyboard = actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode
            if (isKeyboard) {
                if (System.currentTimeMillis() - enterTime > 2000) {
                    // Colours and records the difference first, then confirms the row, closes the
                    // keyboard, clears the focus target, moves focus to search, and passes sku
                    // code, typed text, detail id and position to the view.
                    checkDataDiff(holder, position)
                    mCheckPositionList[holder.itemView.tag as Int] = true
                    hideSoftKeyboard(holder.mEdtProductCount)
                    mCheckPosition = -1
                    mView.requestSearchFocus()
                    mView.inventorySku(detail.skucode ?: "", holder.mEdtProductCount.text.toString(), detail.receiptcontainerdetailid ?: "", position)
                    enterTime = System.currentTimeMillis()
                }
            }
            isKeyboard
        }
        // Keyboard opening is delayed 250 ms so it follows the focus request.
        if (mCheckPosition == position) {
            UiUtil.requestViewFocus(holder.mEdtProductCount)
            showSoftKeyboard(holder.mEdtProductCount)
        }

        // Visits every flag but acts only where the index equals this row's tag: confirmed gets
        // the blue card and a fresh difference check, otherwise the normal card and gray box.
        mCheckPositionList.forEachIndexed { index, confirmed ->
            if (holder.itemView.tag == index) {
                if (confirmed) {
                    holder.mProductItemBg.setBackgroundResource(R.drawable.wms_bg_combine_product_blue)
                    checkDataDiff(holder, index)
                } else {
                    holder.mProductItemBg.setBackgroundResource(R.drawable.wms_bg_combine_product_normal)
                    holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_gray)
                }
            }
        }
    }

    /**
     * Compares by BigDecimal value, so an entry of 5.0 equals packedqty "5" because compareTo
     * ignores scale; equal gives a blue box and removes the position, and unequal or empty gives
     * red and adds it.
     */
    private fun checkDataDiff(holder: ReceiptDetailViewHolder, position: Int) {
        var content: String = holder.mEdtProductCount.text.toString()
        content = NumberUtils.formatInputNumber(content)
        if (!TextUtils.isEmpty(content)) {
            if (java.math.BigDecimal.valueOf(content.toDouble()).compareTo(java.math.BigDecimal(mData[position].packedqty))==0) {
                holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_blue)
                mDiffPositions.remove(position)
            } else {
                holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_red)
                mDiffPositions.add(position)
            }
        } else {
            mDiffPositions.add(position)
            holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_red)
        }
        mIsDifferent = mDiffPositions.isNotEmpty()
    }

    /**
     * 判断数据是否相同
     */
    fun getDataIsDifferent(): Boolean {
        // Only checkDataDiff and setData (which sets false) change this value.
        return mIsDifferent
    }

    private fun hideSoftKeyboard(view: EditText) {
        // The 200 ms delay posts the close on the view's queue after the current key handling
        // finishes.
        view.postDelayed({ UiUtil.closeKeyBroad(view) }, 200)
    }

    private fun showSoftKeyboard(view: EditText) {
        view.postDelayed({ UiUtil.requestKeyBroad(view) }, 250)
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class ReceiptDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvProductName: TextView = itemView.findViewById(R.id.mTvProductName)
        var mTvProductCode: TextView = itemView.findViewById(R.id.mTvProductCode)
        var mTvProductUnit: TextView = itemView.findViewById(R.id.mTvProductUnit)
        var mEdtProductCount: EditText = itemView.findViewById(R.id.mEdtProductCount)
        var mLtvProductCount: LeftRightTextView = itemView.findViewById(R.id.mLtvProductCount)
        var mBgProductCount: LinearLayout = itemView.findViewById(R.id.mBgProductCount)
        var mProductItemBg: LinearLayout = itemView.findViewById(R.id.mProductItemBg)
        var mClickProductCount: LinearLayout = itemView.findViewById(R.id.mClickProductCount)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptDetailViewHolder {
        // Inflates without attaching to parent, leaving attachment to RecyclerView.
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_box_item_detail, parent, false)
        return ReceiptDetailViewHolder(itemView)
    }
}
