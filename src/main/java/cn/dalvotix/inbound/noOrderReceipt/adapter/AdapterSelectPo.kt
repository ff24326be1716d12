/*
 * Shows a list of strings, each with a checkbox, and keeps one Boolean per row in a parallel array
 * so the checked state survives view recycling. setData resets that array, checkAll sets every
 * entry, and getSelectData joins the checked strings with commas. Row taps and checkbox changes
 * both write back into the array by adapter position.
 */
package cn.dalvotix.inbound.noOrderReceipt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.zenviro.android.sutils.extensions.click

class AdapterSelectPo : RecyclerView.Adapter<AdapterSelectPo.SelectPoHolder>() {

    var mData: ArrayList<String> = arrayListOf()
    /**
     * After setData its length matches mData, and index i holds the checked state of mData[i].
     */
    private var mCheckList = booleanArrayOf()

    fun setData(data: List<String>){
        mData.clear()
        mData.addAll(data)

        // A fresh array means every row starts unchecked whenever new data arrives.
        mCheckList = BooleanArray(data.size)

        notifyDataSetChanged()
    }

    fun checkAll(check: Boolean) {
        mCheckList.mapIndexed { index, _ ->
            mCheckList[index] = check
        }

        notifyDataSetChanged()
    }

    fun getSelectData(): String {
        var selectData = ""
        mCheckList.mapIndexed { index, check ->
            if (check) {
                // For example, with items A, B and C where A and C are checked, this builds "A,C,"
                // and the trailing comma is removed below to give "A,C".
                selectData += mData[index] + ","
            }
        }

        if (selectData.endsWith(",")) {
            selectData = selectData.substring(0, selectData.length - 1)
        }
        return selectData
    }


    inner class SelectPoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var mSelectBox: AppCompatCheckBox
        lateinit var mSelectContent: TextView

        init {
            mSelectBox = itemView.findViewById(R.id.mMultiSelectBox)
            mSelectContent = itemView.findViewById(R.id.mMultiSelectContent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectPoHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.wms_item_dialog_multi_select, parent, false)
        return SelectPoHolder(inflate)
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: SelectPoHolder, position: Int) {
        // The listener is attached before isChecked is restored below, so restoring fires it and
        // writes the same value back into mCheckList.
        holder.mSelectBox.setOnCheckedChangeListener { _, isChecked ->
            mCheckList[holder.adapterPosition] = isChecked
        }
        holder.mSelectContent.text = mData[holder.adapterPosition]
        holder.mSelectBox.isChecked = mCheckList[holder.adapterPosition]
        // A tap anywhere on the row toggles both the box and the stored flag.
        holder.itemView.click {
            if (holder.mSelectBox.isChecked) {
                holder.mSelectBox.isChecked = false
                mCheckList[holder.adapterPosition] = false
            } else {
                holder.mSelectBox.isChecked = true
                mCheckList[holder.adapterPosition] = true
            }
        }
    }
}
