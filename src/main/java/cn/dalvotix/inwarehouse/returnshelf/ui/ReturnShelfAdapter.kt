/*
 * Lists the lines of a carton and lets the user type a return-to-shelf quantity for each row. Each
 * valid edit is written straight back into the matching CartonDetailBean in mData, and then the
 * listener set by setDataChangeListener is called. onBindViewHolder fills the labels, restores the
 * stored quantity, and attaches a fresh TextWatcher plus editor and focus listeners. When the row
 * index equals mCheckPosition, it also focuses the field and opens the keyboard after a delay.
 * Pressing done or enter on the last row hides the keyboard and sets mCheckPosition to -1, so no
 * row grabs focus on later binds.
 */
package cn.dalvotix.inwarehouse.returnshelf.ui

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

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.returnshelf.bean.CartonDetailBean
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView

import java.math.BigDecimal
import java.util.ArrayList

class ReturnShelfAdapter : RecyclerView.Adapter<ReturnShelfAdapter.ReturnShelfHolder>() {

    /**
     * setData assigns the caller's list here without copying it, so quantity edits change the
     * caller's beans directly.
     */
    private var mData: ArrayList<CartonDetailBean> = ArrayList()

    /**
     * Index of the row whose quantity field gets focus and the keyboard when it is bound; it
     * starts at 0, and -1 matches no row.
     */
    var mCheckPosition = 0

    private var mDataChangeListener: (() -> Unit)? = null

    private lateinit var mCheckPositionList: BooleanArray

    fun setDataChangeListener(listener: () -> Unit) {
        mDataChangeListener = listener
    }

    /**
     * The current list is cleared before the swap, so a null or empty argument leaves the adapter
     * with no rows; every row is then rebound.
     */
    fun setData(data: ArrayList<CartonDetailBean>?) {
        mData.clear()
        if (data != null && data.size > 0) {
            mData = data
        }
        notifyDataSetChanged()
    }

    private fun initCheckList(size: Int) {
        mCheckPositionList = BooleanArray(size)
        var index = 0
        while (index < mCheckPositionList.size) {
            mCheckPositionList[index] = false
            index++
        }
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ReturnShelfHolder, position: Int) {
        val model = mData[position]
        holder.mShelfName.text = model.skuname
        // Shows the barcode, falling back to the SKU code when the barcode is null or empty.
        holder.mShelfCode.setRightText(if (TextUtils.isEmpty(model.skubarcode)) model.skucode else model.skubarcode ?: "")
        holder.mShelfOrderNo.setRightText(model.orderno)
        holder.mShelfPackageCount.setRightText(UiUtil.centToDeleteZeroString(model.cartonqty))
        // The previous watcher is detached before setText, so restoring the stored value does not
        // run validation or write into the row this recycled holder used to show.
        holder.mWatcher?.let { holder.mShelfCount.removeTextChangedListener(it) }
        holder.mShelfCount.setText(UiUtil.centToDeleteZeroString(model.revershelfqty ?: "0"))
        // isweighing true selects input type 2, while false or null selects type 1.
        if (model.isweighing == true) {//键盘类型
            UiUtil.setEditInoutNumberType(holder.mShelfCount, 2)
        } else {
            UiUtil.setEditInoutNumberType(holder.mShelfCount, 1)
        }

        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text stores "0". Otherwise the decimal places are checked first and then
                // the value is compared with cartonqty. For example, "5" against a cartonqty of
                // "4" shows a toast, clears the field and stores "0", while "4" is stored as
                // normalised by NumberUtils.formatInputNumber.
                if (!TextUtils.isEmpty(s.toString())) {
                    val temp: String = s.toString()
                    val indexOf = temp.indexOf(".")
                    if (indexOf != -1) {
                        // temp.length - 1 - indexOf counts the characters after the first dot:
                        // "1.2345" gives 6 - 1 - 1 = 4, which exceeds the three-place limit.
                        if (temp.length - 1 - indexOf > 3) {
                            UiUtil.showToast("\u8fd4\u67b6\u6570\u91cf\u4e0d\u80fd\u8d85\u8fc73\u4f4d\u5c0f\u6570")
                            // Clearing the field re-enters afterTextChanged with empty text, which
                            // stores "0" and invokes the change listener once more.
                            holder.mShelfCount.setText("")
                            mData[holder.adapterPosition].revershelfqty = "0"
                        } else {
                            // compareTo == 1 means strictly greater, so a quantity equal to
                            // cartonqty is accepted. The row is looked up by adapterPosition
                            // rather than the position captured at bind time.
                            if (BigDecimal(NumberUtils.formatInputNumber(temp)).compareTo(BigDecimal(mData[holder.adapterPosition].cartonqty)) == 1) {
                                UiUtil.showToast("\u8fd4\u67b6\u6570\u91cf\u4e0d\u80fd\u8d85\u8fc7\u88c5\u7bb1\u6570\u91cf")
                                holder.mShelfCount.setText("")
                                mData[holder.adapterPosition].revershelfqty = "0"
                            } else {
                                mData[holder.adapterPosition].revershelfqty = NumberUtils.formatInputNumber(temp)
                            }
                        }
                    } else {
                        if (BigDecimal(NumberUtils.formatInputNumber(temp)).compareTo(BigDecimal(mData[holder.adapterPosition].cartonqty)) == 1) {
                            UiUtil.showToast("\u8fd4\u67b6\u6570\u91cf\u4e0d\u80fd\u8d85\u8fc7\u88c5\u7bb1\u6570\u91cf")
                            holder.mShelfCount.setText("")
                            mData[holder.adapterPosition].revershelfqty = "0"
                        } else {
                            mData[holder.adapterPosition].revershelfqty = NumberUtils.formatInputNumber(temp)
                        }
                    }
                } else {
                    mData[holder.adapterPosition].revershelfqty = "0"
                }
                // Runs after every edit, including rejected and emptied ones, so the listener sees
                // each write to revershelfqty.
                mDataChangeListener?.invoke()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        holder.mWatcher = watcher
        holder.mShelfCount.addTextChangedListener(watcher)

        holder.mShelfCount.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false leaves the default editor-action handling in place. Only the row
                // that was last when bound hides the keyboard and clears mCheckPosition.
                if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
                    if (position == itemCount - 1) {
                        hideSoftKeyboard(holder.mShelfCount)
                        mCheckPosition = -1
                    }
                return false
            }
        })

        // Gaining focus selects all text and applies the blue background with the input highlight
        // colour. Losing focus keeps the selection but switches to a white highlight and the gray
        // background.
        holder.mShelfCount.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    holder.mShelfCount.selectAll()
                    holder.mShelfCount.highlightColor = (ContextCompat.getColor(holder.itemView.context, R.color.bg_input_complete))
                    holder.mShelfCount.setBackgroundResource(R.drawable.wms_bg_combine_blue)
                } else {
                    holder.mShelfCount.selectAll()
                    holder.mShelfCount.highlightColor = Color.WHITE
                    holder.mShelfCount.setBackgroundResource(R.drawable.wms_bg_combine_gray)
                }
            }
        }

        holder.mShelfCount.setSelectAllOnFocus(true)
        holder.mShelfCount.highlightColor = (ContextCompat.getColor(holder.itemView.context, R.color.bg_input_complete))
        // The comparison happens only at bind time, so moving focus to another row needs
        // mCheckPosition changed and that row rebound.
        if (mCheckPosition == position) {
            UiUtil.requestViewFocus(holder.mShelfCount)
            showSoftKeyboard(holder.mShelfCount)
        }
    }

    private fun dealCount(holder: ReturnShelfHolder, position: Int, s: Editable?) {
    }

    /**
     * 隐藏键盘
     */
    private fun hideSoftKeyboard(view: EditText) {
        // Runs 200 ms later through the view's message queue, while showSoftKeyboard waits 250 ms.
        view.postDelayed({ UiUtil.closeKeyBroad(view) }, 200)
    }

    /**
     * Description: 显示键盘
     */
    private fun showSoftKeyboard(view: EditText) {
        view.postDelayed({ UiUtil.requestKeyBroad(view) }, 250)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReturnShelfHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_return_shelf_detail, parent, false)
        return ReturnShelfHolder(view)
    }

    /**
     * Holds the row views and the watcher currently attached to mShelfCount, which the next bind
     * detaches before setting text.
     */
    class ReturnShelfHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mShelfName: TextView = itemView.findViewById(R.id.mShelfName)
        val mShelfCode: LeftRightTextView = itemView.findViewById(R.id.mShelfCode)
        val mShelfCount: EditText = itemView.findViewById(R.id.mShelfCount)
        val mShelfOrderNo: LeftRightTextView = itemView.findViewById(R.id.mShelfOrderNo)
        val mShelfPackageCount: LeftRightTextView = itemView.findViewById(R.id.mShelfPackageCount)
        var mWatcher: TextWatcher? = null
    }
}
