/*
 * Shows a list of picked SKUs and reports the one the user taps. `setData` replaces the whole list
 * and drops items whose picked quantity formats to "0", then redraws. `onBindViewHolder` fills
 * each row with name, barcode, apply count and picked count with unit, and passes the row's item
 * to the listener on a tap. Taps do nothing until `setDataBackListener` has been called.
 */
package cn.dalvotix.outbound.noOrder.qc.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean
import cn.zenviro.android.sutils.extensions.click

class NoQcSkuAdapter : RecyclerView.Adapter<NoQcSkuAdapter.NoQcSkuViewHolder>() {
    private val mData = arrayListOf<PickSkuBean>()
    /**
     * Stays null until `setDataBackListener` is called, so earlier taps are ignored by the safe
     * call.
     */
    private var dataBackListener: ((PickSkuBean) -> Unit)? = null

    fun setDataBackListener(listener: (PickSkuBean) -> Unit) {
        this.dataBackListener = listener
    }

    /**
     * A null or empty list still clears the current rows and redraws, leaving the list blank.
     */
    fun setData(data: ArrayList<PickSkuBean>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            // Only SKUs with a non-zero picked quantity are shown
            data.map {
                // A null picked quantity is formatted from "0", so such an item is always dropped.
                if (UiUtil.centToDeleteZeroString(it.skuqtypicked ?: "0") != "0") {
                    mData.add(it)
                }
            }
        }
        // A full refresh is used because the whole backing list was replaced.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoQcSkuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_no_qc_sku, parent, false)
        return NoQcSkuViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: NoQcSkuViewHolder, position: Int) {
        val model = mData[position]
        holder.mQcSkuName.text = model.skuname
        holder.mQcSkuCode.text = model.skubarcode
        holder.mQcSkuApplyQty.setRightText(model.getApplyCount().toString())
        // The picked count and unit name are joined by three spaces, e.g. 5 and "box" give "5
        // box".
        holder.mQcSkuQiCount.setRightText(model.getPickedCount().toString() + "   " + model.skuunitname)
        // The listener is set again on each bind, so a recycled row reports the item it now shows,
        // not the one it showed first.
        holder.itemView.click {
            dataBackListener?.invoke(model)
        }
    }

    class NoQcSkuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mQcSkuName: TextView = itemView.findViewById(R.id.mQcSkuName)
        var mQcSkuCode: TextView = itemView.findViewById(R.id.mQcSkuCode)
        var mQcSkuQiCount: LeftRightTextView = itemView.findViewById(R.id.mQcSkuQiCount)
        var mQcSkuApplyQty: LeftRightTextView = itemView.findViewById(R.id.mQcSkuApplyQty)
    }

}
