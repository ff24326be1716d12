/*
 * Shows product rows in which only the quantity can be edited. Each bind attaches a TextWatcher
 * that writes typed text straight back into the row's number field, so mData always holds the
 * latest input. getData then returns only the rows whose quantity counts as filled in.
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
import cn.dalvotix.inwarehouse.process.model.ProductResponse
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil

class EndProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mData: ArrayList<ProductResponse> = arrayListOf()

    /**
     * A null or empty list is ignored, so the rows that were already shown stay in place.
     */
    fun setData(data: ArrayList<ProductResponse>?) {
        data?.let {
            if (it.isNotEmpty()) {
                mData.clear()
                mData.addAll(it)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds a new list that shares the same row objects and drops rows whose number is empty or
     * exactly "0". For example, numbers "", "0" and "3" leave only the "3" row.
     */
    fun getData() : ArrayList<ProductResponse> {
        val data = arrayListOf<ProductResponse>()
        for (item in mData) {
            if (!TextUtils.isEmpty(item.number) && item.number != "0") {
                data.add(item)
            }
        }
        return data
    }

    class EndProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemProcessSkuName: TextView = itemView.findViewById(R.id.mItemProcessSkuName)
        var mItemProcessSkuCode: TextView = itemView.findViewById(R.id.mItemProcessSkuCode)
        var mItemProcessSkuUnit: TextView = itemView.findViewById(R.id.mItemProcessSkuUnit)
        var mItemProcessSkuCount: EditText = itemView.findViewById(R.id.mItemProcessSkuCount)
        var mCountWatcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_product_process, parent, false)
        return EndProductHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as EndProductHolder
        val model = mData[position]
        viewHolder.mItemProcessSkuName.text = model.productname
        viewHolder.mItemProcessSkuCode.text = model.productcode
        viewHolder.mItemProcessSkuUnit.text = model.productunitname
        // The old watcher is removed before setText, so the new text does not fire it and recycled
        // holders do not pile up listeners.
        viewHolder.mCountWatcher?.let { viewHolder.mItemProcessSkuCount.removeTextChangedListener(it) }
        // A null number is shown as "0", after UiUtil formats it.
        viewHolder.mItemProcessSkuCount.setText(UiUtil.centToDeleteZeroString(model.number ?: "0"))
        // Rows with isweighing true get input mode 2, and all other rows, including null, get mode
        // 1.
        if (model.isweighing == true) {
            UiUtil.setEditInoutNumberType(viewHolder.mItemProcessSkuCount, 2)
        } else {
            UiUtil.setEditInoutNumberType(viewHolder.mItemProcessSkuCount, 1)
        }

        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // The row is looked up by the holder's current adapterPosition, so the edit
                    // lands on the row that is bound now.
                    mData[viewHolder.adapterPosition].number = NumberUtils.formatInputNumber(s.toString())
                } else {
                    // Clearing the field stores "0", which makes getData leave the row out.
                    mData[viewHolder.adapterPosition].number = "0"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        // The watcher is kept so the next bind of this holder can remove it.
        viewHolder.mCountWatcher = watcher
        viewHolder.mItemProcessSkuCount.addTextChangedListener(watcher)
    }
}
