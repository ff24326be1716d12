/*
 * Lists a process's materials as rows of name and quantity, using the same item layout as
 * ProductAdapter. setData copies the given list into mData and refreshes the whole list. Each bind
 * writes the material name and the formatted number followed by the unit name.
 */
package cn.dalvotix.inwarehouse.process.execute

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.MaterialResponse
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.UiUtil

class MaterialAdapter : RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder>() {
    private var mData: ArrayList<MaterialResponse> = ArrayList()

    /**
     * A null or empty list is ignored, so the old rows stay on screen. This method therefore
     * cannot clear the list.
     */
    fun setData(data: ArrayList<MaterialResponse>?) {
        if (data != null && data.isNotEmpty()) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvProcessProductName: TextView = itemView.findViewById(R.id.mTvProcessProductName)
        var mTvProcessProductUnit: TextView = itemView.findViewById(R.id.mTvProcessProductUnit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
        // Inflates with the application instance from YHWMSApplication as the context, not the
        // parent's context.
        val itemView = LayoutInflater.from(YHWMSApplication.getInstance()).inflate(R.layout.wms_item_process_product, parent, false)
        return MaterialViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        val model = mData[position]
        holder.mTvProcessProductName.text = model.materialname
        // The number goes through UiUtil.centToYuanDeleteZeroString, and the unit name is appended
        // with no separator.
        holder.mTvProcessProductUnit.text = UiUtil.centToYuanDeleteZeroString(model.number) + model.materialunitname
    }
}
