/*
 * Shows a list of LpnSkuInfo rows, each with its print name and formatted count, optionally
 * preceded by one header view at position 0. When a header is set, the item count, the view type
 * and the row index used in binding all shift by one, so these three methods must agree on the
 * same offset. Only notifyDataChanged replaces the rows, and only with non-empty input. The header
 * is supplied separately through setHeaderView.
 */
package cn.dalvotix.printmoudle.printvessel.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.printmoudle.R
import cn.dalvotix.printmoudle.model.LpnSkuInfo

class PrintLpnDetailAdapter : RecyclerView.Adapter<PrintLpnDetailAdapter.LpnDetailHolder>() {

    private val mData: ArrayList<LpnSkuInfo> = ArrayList()
    private var mHeaderView: View? = null

    override fun getItemCount(): Int {
        return if (mHeaderView == null) {
            mData.size
        } else {
            mData.size + 1
        }
    }

    /**
     * Empty input is ignored, so the previous rows stay on screen rather than being cleared.
     */
    fun notifyDataChanged(data: ArrayList<LpnSkuInfo>) {
        if (data.isNotEmpty()) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (mHeaderView != null && position == 0) {
            TYPE_HEADER
        } else TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LpnDetailHolder {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return LpnDetailHolder(mHeaderView!!)
        }
        return LpnDetailHolder(LayoutInflater.from(YHWMSApplication.getInstance()).inflate(R.layout.wms_item_print_lpn_detail, parent, false))
    }

    override fun onBindViewHolder(holder: LpnDetailHolder, position: Int) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // Shifted by one when a header holds position 0: position 1 then binds mData[0].
            val sku = mData[if (mHeaderView == null) position else position - 1]
            holder.mLpnItemSkuName?.text = sku.printname
            holder.mLpnItemSkuCount?.text = UiUtil.centToYuanDeleteZeroString(sku.num ?: "")
        }
    }

    fun setHeaderView(headerView: View) {
        mHeaderView = headerView
        notifyItemInserted(0)
    }

    inner class LpnDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mLpnItemSkuName: TextView? = null

        var mLpnItemSkuCount: TextView? = null

        init {
            // The header view has no row fields, so both text views stay null for the header
            // holder.
            if (itemView != mHeaderView) {
                mLpnItemSkuName = itemView.findViewById(R.id.mLpnItemSkuName)
                mLpnItemSkuCount = itemView.findViewById(R.id.mLpnItemSkuCount)
            }
        }
    }

    companion object {
        /**
         * getItemViewType returns the header type only for position 0, and only while a header is
         * set.
         */
        const val TYPE_HEADER = 0
        const val TYPE_NORMAL = 1

    }
}
