/*
 * Shows a list of StoreFastMoveViewModel entries as product rows or an add row, and picks each
 * row's layout from the entry's getItemType. Product rows switch together between a read-only
 * quantity and an editable quantity with a delete button. The adapter-wide state set through
 * updateState controls this, and changing it rebinds every row. When the input view completes, the
 * edited quantity is written back into the product model's qtyTemp, so callers read edits from
 * mData. Clicks on delete buttons and on the add row go to two separately registered listeners,
 * together with the bound position.
 */
package cn.dalvotix.store.fastmove.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.store.R
import cn.dalvotix.store.fastmove.model.StoreFastMoveProductModel
import cn.dalvotix.store.fastmove.model.StoreFastMoveViewModel
import cn.dalvotix.store.fastmove.widget.view.StoreEditNumView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class StoreFastMoveMainAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val STATE_NORMAL = 0
        const val STATE_EDIT = 1
    }

    //定义一个常量来识别状态：默认状态（状态码0），编辑状态（状态码1）
    private var mState: Int = STATE_NORMAL
    /**
     * Receives clicks on the add row.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Receives clicks on a product row's delete button, with the same interface as the add-row
     * listener.
     */
    private var mOnItemChildClickListener: OnItemClickListener? = null
    /**
     * Every entry whose type is not TYPE_ADD must be a StoreFastMoveProductModel, because
     * onBindViewHolder casts it.
     */
    var mData = ArrayList<StoreFastMoveViewModel>()
    /**
     * When this is 0, the date line shows if the item has a date; any other value hides it.
     */
    var mType = 0

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mSkuName: TextView = itemView.findViewById(R.id.mTvSkuName)
        val mQtyInfo: TextView = itemView.findViewById(R.id.mQtyInfo)
        val mBarCode: TextView = itemView.findViewById(R.id.mTvBarcode)
        val mSkuDate: TextView = itemView.findViewById(R.id.mTvSkuDate)
        val mDelete: TextView = itemView.findViewById(R.id.mTvDel)
        val mEditView: StoreEditNumView = itemView.findViewById(R.id.mEditNumView)
        val mUnit: TextView = itemView.findViewById(R.id.mUnit)
    }

    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    fun updateState(state: Int) {
        mState = state
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemClickListener) {
        mOnItemChildClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            StoreFastMoveViewModel.TYPE_PRODUCT -> {
                ProductViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.store_fastmove_product_itemview, parent, false)
                )
            }
            StoreFastMoveViewModel.TYPE_ADD -> {
                AddViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.store_add_product, parent, false)
                )
            }

            else -> {
                ProductViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.store_fastmove_product_itemview, parent, false)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setType(type: Int) {
        mType = type
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            // Before a recycled row is rebound, every pending callback and message is dropped from
            // the handler the input view returns.
            holder.mEditView.mInputCount?.editInputView?.handler?.removeCallbacksAndMessages(null)
            if (mState == STATE_EDIT) {
                holder.mEditView.visibility = View.VISIBLE
                holder.mDelete.visibility = View.VISIBLE
                holder.mQtyInfo.visibility = View.GONE
            } else {
                holder.mQtyInfo.visibility = View.VISIBLE

                holder.mDelete.visibility = View.GONE
                holder.mEditView.visibility = View.GONE
            }
            // If a non-product model sits at a product position, this throws ClassCastException.
            val item = mData[position] as StoreFastMoveProductModel
            holder.mSkuName.text = item.skuName
            holder.mQtyInfo.text = mContext.getString(
                R.string.store_count_content,
                UiUtil.centToDeleteZeroString(item.qtyMove),""
            )
            holder.mBarCode.text = item.barCode
            // The position is captured at bind time and stays correct only while rows are rebound
            // after data changes.
            holder.mDelete.setOnClickListener {
                mOnItemChildClickListener?.onItemClick(holder.mDelete, position)
            }
            // Each bind replaces the completion listener, so a recycled view writes only into the
            // item it currently shows.
            holder.mEditView.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
                override fun onComplete(value: String) {
                    // The typed value is normalized by UiUtil.subZeroAndDot before it is stored as
                    // the pending quantity.
                    val real = UiUtil.subZeroAndDot(value)
                    item.qtyTemp = real
                }
            })
            // A null or empty unit hides the label, but the text is still set below.
            if (TextUtils.isEmpty(item.unit)) {
                holder.mUnit.visibility = View.GONE
            } else {
                holder.mUnit.visibility = View.VISIBLE
            }
            holder.mUnit.text = mContext.getString(
                R.string.store_unit_content,
                UiUtil.centToYuanDeleteZeroString(item.unit)
            )

            // The input is preset from qtyTemp, so a completed edit survives scrolling and
            // switches between states.
            holder.mEditView.setText(UiUtil.subZeroAndDot(item.qtyTemp))
            // A nonzero type hides the date even when the item has one.
            if (mType != 0) {
                holder.mSkuDate.gone()
            } else if (TextUtils.isEmpty(item.date)) {
                holder.mSkuDate.gone()
            } else {
                holder.mSkuDate.show()
                holder.mSkuDate.text =
                    mContext.getString(R.string.store_move_date, item.date)
            }

        } else if (holder is AddViewHolder) {
            // The add row reports its own position, which the listener can use to find where it
            // sits.
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.onItemClick(holder.itemView, position)
            }
        }
    }

    /**
     * The view type comes from each entry, so mixed product and add entries share one list.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].getItemType()
    }
}
