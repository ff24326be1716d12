/*
 * Lists a process's products as rows of name and quantity, using the shared
 * wms_item_process_product layout. setData copies the given list into mData and notifies a full
 * data change. Each row binds the product name and the formatted number with the product unit
 * name.
 */
package cn.dalvotix.inwarehouse.process.execute

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.ProductResponse
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.UiUtil

class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    private var mData: ArrayList<ProductResponse> = ArrayList()

    /**
     * Null or empty input is ignored, so the previous rows remain visible. Clearing the list is
     * not possible through this method.
     */
    fun setData(data: ArrayList<ProductResponse>?) {
        if (data != null && data.isNotEmpty()) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvProcessProductName: TextView = itemView.findViewById(R.id.mTvProcessProductName)
        var mTvProcessProductUnit: TextView = itemView.findViewById(R.id.mTvProcessProductUnit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // The layout is inflated from the application instance rather than from the parent view's
        // context.
        val itemView = LayoutInflater.from(YHWMSApplication.getInstance()).inflate(R.layout.wms_item_process_product, parent, false)
        return ProductViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val model = mData[position]
        holder.mTvProcessProductName.text = model.productname
        // The number is formatted by UiUtil.centToYuanDeleteZeroString, and the unit name follows
        // directly with no space.
        holder.mTvProcessProductUnit.text = UiUtil.centToYuanDeleteZeroString(model.number) + model.productunitname
    }
}
