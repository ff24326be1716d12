/*
 * Lists product rows and lets the user enter a received count for each row against its planned
 * cartonqty. setData loads the rows and resets the per-row confirmed flags and the set of rows
 * whose count differs from plan. onBindViewHolder fills each row and adds a text watcher that
 * writes the typed count back into the row's qtyrec, rejecting counts above plan. Pressing Done or
 * Enter confirms a row: checkDataDiff compares its count with plan, colours the count box and
 * updates the differing set, then focus goes back to the ProductView search. mCheckPosition
 * chooses which row's input gets focus and the keyboard on its next bind.
 */
package cn.dalvotix.inbound.combinedTransport.adapter

import android.annotation.SuppressLint
import android.content.Context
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
import cn.dalvotix.inbound.combinedTransport.bean.ProductDetail
import cn.dalvotix.inbound.combinedTransport.view.ProductView
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import java.math.BigDecimal

class CombineProductAdapter(
    var mContext: Context,
    var mView: ProductView
) : RecyclerView.Adapter<CombineProductAdapter.ProductViewHolder>() {

    var mData: ArrayList<ProductDetail> = arrayListOf()
    /**
     * One flag per row, set once the row is confirmed with Done or Enter; it is sized by setData
     * and read by position when a row is bound.
     */
    private lateinit var mCheckPositionList: BooleanArray
    /**
     * Row whose count input takes focus and opens the keyboard when bound; -1 means none, and
     * confirming any row resets it to -1.
     */
    var mCheckPosition = -1
    private var mIsDifferent = false
    /**
     * Confirmed rows whose entered count is empty or not equal to plan; mIsDifferent is kept equal
     * to whether this set is non-empty.
     */
    private val mDiffPositions = mutableSetOf<Int>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: ArrayList<ProductDetail>?) {
        // New data replaces the old rows fully, so diff state from the previous list is dropped
        // too; null or empty input leaves an empty flag array.
        mData.clear()
        mDiffPositions.clear()
        mIsDifferent = false
        if (data != null && data.size > 0) {
            mData.addAll(data)
            initCheckList(data.size)
        } else {
            mCheckPositionList = booleanArrayOf()
        }
        notifyDataSetChanged()
    }

    private fun initCheckList(size: Int) {
        mCheckPositionList = BooleanArray(size)
        for (i in mCheckPositionList.indices) {
            mCheckPositionList[i] = false
        }
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // This holder is not returned to the recycle pool, so the listeners added below stay with
        // the row they were bound for.
        holder.setIsRecyclable(false)
        val detail = mData[position]

        // The tag holds the bind-time position and is used later to index mCheckPositionList.
        holder.itemView.tag = position
        holder.mTvProductName.text = detail.skuname
        holder.mTvProductCode.text = if (TextUtils.isEmpty(detail.barcode)) detail.skucode else detail.barcode
        holder.mTvProductUnit.text = detail.unit
        holder.mLtvProductCount.setRightText(UiUtil.centToYuanDeleteZeroString(detail.cartonqty) + detail.unit)

        val qtyrec = detail.qtyrec
        // A missing received quantity is prefilled with the planned cartonqty; a zero one shows 0.
        if (TextUtils.isEmpty(qtyrec)) {
            holder.mEdtProductCount.setText(
                UiUtil.centToYuanDeleteZeroString(detail.cartonqty)
            )
        } else {
            holder.mEdtProductCount.setText(
                UiUtil.centToYuanDeleteZeroString(detail.qtyrec)
            )
        }

        holder.mEdtProductCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The count is normalised, then checked against plan: with plan 10, an input of 12
                // compares as 1, so it is rejected, the field is cleared and qtyrec is stored as
                // zero; an input of 10 is stored as typed.
                var content = holder.mEdtProductCount.text.toString()
                content = NumberUtils.formatInputNumber(content)
                if (!TextUtils.isEmpty(content)) {
                    val count = content.toDouble()
                    val inputQty = BigDecimal.valueOf(count)
                    val planQty = BigDecimal(mData[position].cartonqty)
                    if (inputQty.compareTo(planQty) == 1) {
                        UiUtil.showToast(mContext.getString(R.string.combine_real_count_big_plan))
                        holder.mEdtProductCount.setText(mContext.getString(R.string.null_string))
                        mData[position].qtyrec = mContext.getString(R.string.zero)
                    } else {
                        mData[position].qtyrec = content
                    }
                } else {
                    // An empty field counts as zero received.
                    mData[position].qtyrec = mContext.getString(R.string.zero)
                }
            }
        })

        // Gaining focus selects the whole count so typing replaces it.
        holder.mEdtProductCount.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                holder.mEdtProductCount.selectAll()
                holder.mEdtProductCount.highlightColor = ContextCompat.getColor(
                    mContext,
                    R.color.bg_input_complete
                )
            } else {
                holder.mEdtProductCount.selectAll()
                holder.mEdtProductCount.highlightColor = -1
            }
        }
        holder.mEdtProductCount.setSelectAllOnFocus(true)
        holder.mEdtProductCount.highlightColor = ContextCompat.getColor(
            mContext,
            R.color.bg_input_complete
        )
        // Ignores repeated enter presses within one second
        var enterTime = 0L
        holder.mEdtProductCount.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The event is consumed even when ignored by the one-second check, so a repeated
                // Enter does nothing else.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (System.currentTimeMillis() - enterTime > 1000) {
                        // Validation runs before the row is flagged confirmed, so qtyrec and the
                        // diff set already reflect the final text when the caller reads them.
                        checkDataDiff(holder, position)
                        mCheckPositionList[holder.itemView.tag as Int] = true
                        hideSoftKeyboard(holder.mEdtProductCount)
                        mCheckPosition = -1
                        holder.mProductItemBg.setBackgroundResource(R.drawable.wms_bg_combine_product_blue)
                        // The keyboard is closed after a delay, and focus moves to the search
                        // field at once.
                        mView.requestSearchFocus()
                        enterTime = System.currentTimeMillis()
                    }
                    return true
                }
                return false
            }
        })

        // Runs before the styling loop, so the chosen row gets focus and the keyboard whatever its
        // confirmed state.
        if (mCheckPosition == position) {
            UiUtil.requestViewFocus(holder.mEdtProductCount)
            showSoftKeyboard(holder.mEdtProductCount)
        }

        // Only the entry whose index equals this row's tag is used. Confirmed rows are checked
        // against plan again, so their colour and qtyrec follow the current text.
        mCheckPositionList.forEachIndexed { i, confirmed ->
            if (holder.itemView.tag as Int == i) {
                if (confirmed) {
                    holder.mProductItemBg.setBackgroundResource(R.drawable.wms_bg_combine_product_blue)
                    checkDataDiff(holder, i)
                } else {
                    holder.mProductItemBg.setBackgroundResource(R.drawable.wms_bg_combine_product_normal)
                    holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_gray)
                }
            }
        }
    }

    private fun checkDataDiff(holder: ProductViewHolder, position: Int) {
        // Empty or not, the result is written to qtyrec, so confirming a row always saves its
        // count.
        var content = holder.mEdtProductCount.text.toString()
        content = NumberUtils.formatInputNumber(content)
        if (!TextUtils.isEmpty(content)) {
            val count = content.toDouble()
            mData[position].qtyrec = content
            val inputQty = BigDecimal.valueOf(count)
            val planQty = BigDecimal(mData[position].cartonqty)
            // compareTo ignores scale, so an input of 10.0 matches a plan of 10 and the row turns
            // blue.
            if (inputQty.compareTo(planQty) == 0) {
                holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_blue)
                mDiffPositions.remove(position)
                // Removing a row fixed to match plan clears the flag only when no other confirmed
                // row still differs.
                mIsDifferent = mDiffPositions.isNotEmpty()
            } else {
                holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_red)
                mDiffPositions.add(position)
                mIsDifferent = true
            }
        } else {
            // An empty count on confirm is saved as zero and always counted as a difference.
            mData[position].qtyrec = mContext.getString(R.string.zero)
            mDiffPositions.add(position)
            mIsDifferent = true
            holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_red)
        }
    }

    /**
     * True while any confirmed row differs. checkDataDiff updates it, and setData clears it.
     */
    fun getDataIsDifferent(): Boolean {
        return mIsDifferent
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // The row is inflated with the parent for layout params but not attached, as RecyclerView
        // adds it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.wms_item_box_item_detail, parent, false)
        return ProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Runs after a 200 ms delay through the view's message queue, not at once.
     */
    private fun hideSoftKeyboard(view: EditText) {
        view.postDelayed(
            {
                UiUtil.closeKeyBroad(view)
            }, 200
        )
    }

    /**
     * The 250 ms delay lets the focus request made just before it take effect first.
     */
    private fun showSoftKeyboard(view: EditText) {
        view.postDelayed(
            {
                UiUtil.requestKeyBroad(view)
            }, 250
        )
    }

    private fun setCheckStyle(holder: ProductViewHolder, position: Int) {
        if (mData[position].qtyrec != null && mData[position].qtyrec!!.toDouble() > 0 &&
            mData[position].qtyrec != mData[position].cartonqty
        ) {
            holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_red)
        } else {
            holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_blue)
        }
    }

    private fun setUnCheckStyle(holder: ProductViewHolder, position: Int) {
        if (mData[position].qtyrec != null && mData[position].qtyrec!!.toDouble() > 0 &&
            mData[position].qtyrec != mData[position].cartonqty
        ) {
            holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_red)
        } else {
            holder.mBgProductCount.setBackgroundResource(R.drawable.wms_bg_combine_gray)
        }
    }

    class ProductViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var mTvProductName: TextView = v.findViewById(R.id.mTvProductName)
        var mTvProductCode: TextView = v.findViewById(R.id.mTvProductCode)
        var mTvProductUnit: TextView = v.findViewById(R.id.mTvProductUnit)
        var mEdtProductCount: EditText = v.findViewById(R.id.mEdtProductCount)
        var mLtvProductCount: LeftRightTextView = v.findViewById(R.id.mLtvProductCount)
        var mBgProductCount: LinearLayout = v.findViewById(R.id.mBgProductCount)
        var mProductItemBg: LinearLayout = v.findViewById(R.id.mProductItemBg)
        var mClickProductCount: LinearLayout = v.findViewById(R.id.mClickProductCount)
    }
}
