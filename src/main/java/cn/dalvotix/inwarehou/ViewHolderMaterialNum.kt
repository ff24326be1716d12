/*
 * Binds one material row of a RecyclerView to a ChooseRecycledTypeRes, showing its name and
 * quantity with minus and plus buttons. setData stores the item and its position, then setNumStyle
 * renders the count and styles the minus button. Each button click edits qty on the bound object
 * in place, updates the count text, reports the item and its position through the listener passed
 * to the constructor, and then restyles. setData must run before clicks do anything, because
 * onClick returns while no item is bound.
 */
package cn.dalvotix.inwarehou

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.recycled.IRecycledMaterialView
import cn.dalvotix.inwarehouse.recycled.bean.ChooseRecycledTypeRes
import cn.dalvotix.inwarehouse.recycled.presenter.RecycledMaterialPresenter
import cn.dalvotix.libbase.widget.IconFont

class ViewHolderMaterialNum(itemView: View, mPresenter: RecycledMaterialPresenter<IRecycledMaterialView>, context: Context,private val mListener:OnChooseMaterialItemListener)
    : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {

    private var mData: ChooseRecycledTypeRes? = null
    /**
     * Adapter position of the bound item, passed back unchanged to the listener on every quantity
     * change.
     */
    private var mPosition = 0

    private val mTvTitle = itemView.findViewById<View>(R.id.mTvRecycledNumName) as TextView
    private val mTvNum = itemView.findViewById<View>(R.id.mInputCount) as TextView
    private val mMinus = itemView.findViewById<View>(R.id.mMinus) as IconFont
    private val mPlus = itemView.findViewById<View>(R.id.mPlus) as IconFont
    private val mContext = context

    init {
        mMinus.setOnClickListener(this)
        mPlus.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (mData == null) {
            return
        }
        when (view.id) {
            R.id.mMinus -> {
                handlerDown()
            }
            R.id.mPlus -> {
                handlerUp()
            }
        }
    }

    public fun setData(data: ChooseRecycledTypeRes?, position: Int) {
        if (data == null) {
            return
        }
        mData = data
        mPosition = position
        // A null or empty name clears the title, so a reused row does not keep the previous item's
        // text.
        if (!TextUtils.isEmpty(mData!!.name)) {
            mTvTitle.text = mData!!.name
        } else {
            mTvTitle.text = ""
        }
        setNumStyle()
    }

    private fun setNumStyle() {
        if (mData == null) {
            return
        }
        // For example, qty 3 shows "3" with an active, clickable minus button, and qty 1 shows "1"
        // with a grey, unclickable one. Any other value leaves both the text and the styling as
        // they were.
        if (mData?.qty!! > 1) {
            mTvNum.text = mData!!.qty.toString()
            setMinusColor(R.color.assist_app_color)
            setMinusBackground(R.drawable.wms_bg_circle_select)
            setMinusClickable(true)
        } else if (mData?.qty!! == 1) {
            mTvNum.text = mData!!.qty.toString()
            setMinusColor(R.color.black_a26)
            setMinusBackground(R.drawable.wms_bg_circle_gray_select)
            setMinusClickable(false)
        }
    }

    fun setMinusColor(@ColorRes colorId: Int) {
        mMinus.setTextColor(mContext.resources.getColor(colorId))
    }

    fun setMinusBackground(@DrawableRes resId: Int) {
        mMinus.setBackgroundResource(resId)
    }

    fun setMinusClickable(clickable: Boolean) {
        mMinus.isClickable = clickable
    }


    private fun handlerDown() {
        if (mData == null) return
        if (mData?.qty == null) {
            return
        }
        // The minus button stops at 1. From qty 2 it goes to 1, notifies the listener, and
        // setNumStyle then greys out and disables the minus button.
        if (mData?.qty!! <= 1) {
            return
        }
        mData!!.qty = mData?.qty!! - 1
        mTvNum.text = mData!!.qty!!.toString()
        mListener.onItemClick(mData!!, mPosition)
        setNumStyle()
    }

    private fun handlerUp() {
        if (mData == null) return
        if (mData?.qty == null) {
            return
        }
        // The plus button has no upper limit. Each click adds one and notifies the listener before
        // restyling.
        mData!!.qty = mData?.qty!! + 1
        mTvNum.text = mData!!.qty!!.toString()
        mListener.onItemClick(mData!!, mPosition)
        setNumStyle()
    }

    private var mOnchooseMaterialListener: OnChooseMaterialItemListener? = null

    fun setOnChooseMaterialItem(mListener: OnChooseMaterialItemListener) {
        mOnchooseMaterialListener = mListener
    }

    interface OnChooseMaterialItemListener {
        fun onItemClick(data: ChooseRecycledTypeRes, position: Int)
    }

}
