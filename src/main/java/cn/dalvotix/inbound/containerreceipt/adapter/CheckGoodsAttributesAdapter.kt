/*
 * Shows a list of goods rows, each with a name, a barcode and a goods code, plus an optional
 * header view at adapter position 0. Once setHeadView is called, getItemViewType, getItemCount,
 * onCreateViewHolder and onBindItemViewHolder all account for one extra slot. The count gains one,
 * position 0 gets the HEADER type and reuses the header view, and data rows are read at position
 * minus one. The row list comes from the base adapter through getData and mData.
 */
package cn.dalvotix.inbound.containerreceipt.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerViewAdapter

class CheckGoodsAttributesAdapter() : BaseRefreshRecyclerViewAdapter() {
    /**
     * Reassigned on every bind, so it only holds the most recently bound holder.
     */
    lateinit var mHolder: CheckGoodsAttributesViewHolder
    lateinit var context: Context
    lateinit var view: View
    private var mHeadView: View? = null
    private var HEADER: Int = 0
    private var NORMAL = 1


    override fun onCreateItemViewHolder(parent: ViewGroup?): CheckGoodsAttributesViewHolder {
        // Keeps the parent's context and the most recently inflated row in fields; a null parent
        // throws here.
        context = parent!!.context
        view = LayoutInflater.from(context).inflate(R.layout.wms_item_check_goods_attribute, parent, false)
        return CheckGoodsAttributesViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header holder wraps the supplied view directly, so every header position shares that
        // one view; all other types go to the base adapter.
        if (mHeadView != null && viewType == HEADER) {

            return CheckGoodsAttributesViewHolder(mHeadView!!)
        }
        return super.onCreateViewHolder(parent, viewType)

    }


    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        mHolder = holder as CheckGoodsAttributesViewHolder
        if (getItemViewType(position) == NORMAL) {
            //这里需要注意的是因为增加了头布局item的position要-1
            var data = getData()
            // With a header, adapter position 3 reads data index 2; without one it reads index 3.
            var dataModel: CheckGoodsModelResponse = data[if (mHeadView != null) position - 1 else position] as CheckGoodsModelResponse
            mHolder.mItemTitle?.setText(dataModel.skuname)
            // TextUtils.isEmpty is true for a null or empty barcode, in which case the goods code
            // is shown in the barcode field instead.
            mHolder.mItemBarCodeNumber?.setText(if (TextUtils.isEmpty(dataModel.barcode)) dataModel.skucode else dataModel.barcode)
            mHolder.mItemCodeNumber?.setText(dataModel.skucode)
        }

    }

    fun setHeadView(headView: View) {
        this.mHeadView = headView
        //把头布局作为第一个item插入
        this.notifyItemInserted(0)
    }


    /**
     * 将item设置成两种类型，加载头布局的类型和正常的类型
     */
    override fun getItemViewType(position: Int): Int {
        if (mHeadView == null) {
            return NORMAL
        }
        if (position == 0) {
            return HEADER
        }

        return NORMAL
    }


    override fun getItemCount(): Int {


        // A header with null data still counts one row, so only the header is shown.
        return if (mHeadView != null) {
            if (mData != null) {
                mData!!.size + 1
            } else {
                1
            }
        } else {
            if (mData != null) mData!!.size else 0
        }
    }


    /**
     * 检验物品属性ViewHolder
     */
    inner class CheckGoodsAttributesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemTitle: TextView? = null //标题
        var mItemCodeNumber: TextView? = null //商品编码
        var mItemBarCodeNumber: TextView? = null //商品条形码

        init {
            // The header view skips these lookups, so its text fields stay null; this is why
            // binding reaches them through safe calls.
            if (itemView != mHeadView) {
                mItemTitle = itemView.findViewById(R.id.item_cca_title) as TextView
                mItemCodeNumber = itemView.findViewById(R.id.item_cca_code_number) as TextView
                mItemBarCodeNumber = itemView.findViewById(R.id.item_cca_bar_code_number) as TextView
            }
        }


    }

}
