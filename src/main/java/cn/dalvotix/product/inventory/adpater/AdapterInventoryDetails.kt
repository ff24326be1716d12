/*
 * RecyclerView adapter that renders a list of InventorySkuInfo rows. setData replaces the rows and
 * stores the FragmentManager, and addData appends rows without touching that manager. Each bound
 * row's update view opens a DialogInventoryDetail for that row's item through the stored manager,
 * so setData must run before any row is tapped. The produced-date row is hidden whenever that date
 * is null or empty.
 */
package cn.dalvotix.product.inventory.adpater

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.product.R
import cn.dalvotix.product.inventory.model.InventorySkuInfo
import cn.dalvotix.product.inventory.ui.ActivityInventoryDetails
import cn.dalvotix.product.inventory.ui.DialogInventoryDetail
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class AdapterInventoryDetails : RecyclerView.Adapter<AdapterInventoryDetails.ViewHolderInventoryDetails>()  {

    /**
     * Assigned only in setData; the click handler dereferences it with !!, so a tap after only
     * addData throws.
     */
    private var manager : FragmentManager? = null
    /**
     * Both setData and addData copy the elements into this list instead of keeping the caller's
     * list.
     */
    private var mData : ArrayList<InventorySkuInfo> = ArrayList()

    override fun getItemCount(): Int  = mData.size

    /**
     * A null list leaves the adapter empty, but all rows are still redrawn.
     */
    fun setData(manager: FragmentManager,data : ArrayList<InventorySkuInfo>?){
        this.manager = manager
        mData.clear()
        if (data != null) mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Null or empty input returns before notifying; otherwise every row is redrawn rather than
     * only the appended range.
     */
    fun addData(data : ArrayList<InventorySkuInfo>?){
        if (data == null || data.isEmpty()) return
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolderInventoryDetails, position: Int) {
        val model = mData[position]
        holder.mInventoryItemName.text = model.skuname
        holder.mInventoryItemCode.text = model.barcode
        holder.mInventoryItemQty.setRightText(UiUtil.detailNum(model.skuqty))
        // The closure captures this position's model, and binding the same holder again replaces
        // it, so the dialog always gets the item currently shown in the row.
        holder.mInventoryItemUpdate.click {
            val dialog = DialogInventoryDetail()
            dialog.setData(model)
            dialog.show(manager!!,ActivityInventoryDetails::class.java.simpleName)
        }
        // The null-to-empty mapping makes null and "" take the same branch; show() on the other
        // branch undoes a gone() left from an earlier item on a recycled holder.
        if (TextUtils.isEmpty( model.produceddate ?: "")){
            holder.mInventoryItemDate.gone()
        }else{
            holder.mInventoryItemDate.show()
            holder.mInventoryItemDate.setRightText(model.produceddate ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderInventoryDetails {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.product_item_inventory_detail, parent, false)
        return ViewHolderInventoryDetails(itemView)
    }

    class ViewHolderInventoryDetails constructor(itemView : View) : RecyclerView.ViewHolder(itemView){
        var mInventoryItemName : TextView = itemView.findViewById(R.id.mInventoryItemName)
        var mInventoryItemCode : TextView = itemView.findViewById(R.id.mInventoryItemCode)
        var mInventoryItemUpdate : TextView = itemView.findViewById(R.id.mInventoryItemUpdate)
        var mInventoryItemQty  : LeftRightTextView= itemView.findViewById(R.id.mInventoryItemQty)
        var mInventoryItemDate  : LeftRightTextView= itemView.findViewById(R.id.mInventoryItemDate)
    }
}
