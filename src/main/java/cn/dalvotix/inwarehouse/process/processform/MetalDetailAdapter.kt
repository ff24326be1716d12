/*
 * Shows one row per material with its name, code, unit and an editable quantity, and writes each
 * edit back into the backing list. setData replaces the list, updateData merges one material by
 * code, and getData returns only rows with a non-zero quantity. Each holder keeps its current
 * TextWatcher so that a rebind can detach it before setting new text.
 */
package cn.dalvotix.inwarehouse.process.processform

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.MaterialResponse
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil

class MetalDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mData: ArrayList<MaterialResponse> = ArrayList<MaterialResponse>()

    /**
     * A null or empty list is ignored instead of clearing the rows, so the previous data stays on
     * screen.
     */
    fun setData(data: List<MaterialResponse>?) {
        if(data != null && data.isNotEmpty()) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var itemView = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_metal_detail, parent, false)
        return MetalDetailHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MetalDetailHolder.
        var viewHolder = holder as MetalDetailHolder
        var model = mData[position]
        viewHolder.mMetalSkuName.text = model.materialname
        viewHolder.mMetalSkuCode.text = model.materialcode
        // The old watcher must be removed first, because setText would otherwise fire it and a
        // recycled field would collect one more watcher on every bind.
        viewHolder.mWatcher?.let { viewHolder.mMetalSkuCount.removeTextChangedListener(it) }
        // A null number is shown as 0.
        viewHolder.mMetalSkuCount.setText(UiUtil.centToDeleteZeroString(model.number?:"0"))
        viewHolder.mMetalSkuUnit.text = model.materialunitname
        // A null or false isweighing takes the second branch.
        if(model.isweighing == true) UiUtil.setEditInoutNumberType(viewHolder.mMetalSkuCount, 2) else UiUtil.setEditInoutNumberType(viewHolder.mMetalSkuCount, 1)
        val watcher = object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if(!TextUtils.isEmpty(s.toString())) {
                    // The index is looked up when the edit happens, through adapterPosition.
                    // Cleared text stores "0", which getData then leaves out.
                    mData[viewHolder.adapterPosition].number = NumberUtils.formatInputNumber(s.toString())
                }else {
                    mData[viewHolder.adapterPosition].number = "0"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        viewHolder.mMetalSkuCount.addTextChangedListener(watcher)
        viewHolder.mWatcher = watcher
    }

    /**
     * Every row with a matching material code takes the new number, and a null number becomes "0".
     * The object is appended only when no row matches. Example: rows A=1 and B=2 updated with B=5
     * give A=1, B=5; an update with C=3 adds a third row.
     */
    fun updateData(data: MaterialResponse) {
        var isExist = false
        for(model in mData) {
            if(model.materialcode == data.materialcode) {
                model.number = data.number ?: "0"
                isExist = true
            }
        }
        if(!isExist) mData.add(data)
        notifyDataSetChanged()
    }

    /**
     * Returns a new list holding the same row objects. It skips rows whose number is empty or
     * equal to the string "0", compared as text.
     */
    fun getData(): ArrayList<MaterialResponse> {
        var data = ArrayList<MaterialResponse>()
        for(model in mData) {
            if(!TextUtils.isEmpty(model.number) && model.number != "0") data.add(model)
        }
        return data
    }

    class MetalDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mMetalSkuName = itemView.findViewById<TextView>(R.id.mMetalSkuName)
        var mMetalSkuCode = itemView.findViewById<TextView>(R.id.mMetalSkuCode)
        var mMetalSkuCount = itemView.findViewById<EditText>(R.id.mMetalSkuCount)
        var mMetalSkuUnit = itemView.findViewById<TextView>(R.id.mMetalSkuUnit)
        /**
         * This is the watcher now attached to mMetalSkuCount, kept so the next bind can remove it.
         */
        var mWatcher: TextWatcher? = null
    }
}
