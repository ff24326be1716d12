/*
 * A RecyclerView adapter holds transcode order beans in its own list, which the activity fills
 * with setData for the first page and extends with addData for later pages. Binding fills the row
 * views. Depending on the warehouse model read from WmsPreference, it shows either one workshop
 * row or separate outgoing and incoming rows. Tapping a row opens TransCodeExecuteActivity with
 * the order id, comments and workshop codes as extras.
 */
package cn.dalvotix.product.transcode.ui

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.product.R
import cn.dalvotix.product.transcode.bean.TransCodeOrderBean
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class TransCodeOrdersAdapter : RecyclerView.Adapter<TransCodeOrdersAdapter.TransCodeOrdersHolder>() {
    /**
     * The adapter owns this list; incoming lists are copied into it with addAll, so later changes
     * to a caller's list do not reach the adapter.
     */
    private var mData = ArrayList<TransCodeOrderBean>()
    /**
     * A null list empties the adapter, so a page-1 response with no rows clears stale orders; both
     * paths redraw everything.
     */
    fun setData(data: ArrayList<TransCodeOrderBean>?) {
        if (data != null) {
            this.mData.clear()
            this.mData.addAll(data)
            this.notifyDataSetChanged()
        } else {
            this.mData.clear()
            this.notifyDataSetChanged()
        }
    }

    /**
     * A null list is ignored and the current rows stay; a non-null one is appended and the whole
     * list is redrawn.
     */
    fun addData(data: ArrayList<TransCodeOrderBean>?) {
        if (data != null) {
            this.mData.addAll(data)
            this.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransCodeOrdersHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.product_item_trans_code, parent, false)
        return TransCodeOrdersHolder(view)
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: TransCodeOrdersHolder, position: Int) {
        val model = this.mData[position]
        // The listener is set again on every bind, so a recycled holder opens the model it now
        // shows.
        holder.itemView.click {
            loadToExecutePage(model, holder)
        }
        holder.mTransCodeOrder.text = model.transcodeno
        // Both branches below overwrite this right text with outworkshopname.
        holder.mTransCodeShopNameOut.setRightText(model.workshopname ?: "")
        holder.mTransCodeCreator.setRightText(model.createdby)
        holder.mTransCodeComments.setRightText(model.comments ?: "")
        holder.mTransCodeCreateTime.setRightText(UiUtil.msecToFromatDate(holder.itemView.context, model.createdat, "-"))
        // Read on each bind, so a changed preference applies to rows bound after the change.
        val wareHouseModel = WmsPreference.instance().wareHouseModel
        // Warehouse mode 11 shows both the outgoing and the incoming workshop
        if (wareHouseModel == WarehouseBean.MODEL_FRESH_MARKET) {
            // In this mode the first row gets the outgoing-workshop label and both rows are always
            // visible, even when the names are empty.
            holder.mTransCodeShopNameOut.setLeftText(holder.itemView.context.getString(R.string.trans_code_work_shop_out))
            holder.mTransCodeShopNameOut.setRightText(model.outworkshopname ?: "")
            holder.mTransCodeShopNameIn.setRightText(model.inworkshopname ?: "")
            holder.mTransCodeShopNameOut.show()
            holder.mTransCodeShopNameIn.show()
        } else {
            // The first row gets the plain workshop label and is hidden when outworkshopname is
            // null or empty. The incoming row is always gone, so a recycled holder does not keep
            // it visible from the other branch.
            holder.mTransCodeShopNameOut.setLeftText(holder.itemView.context.getString(R.string.trans_code_work_shop))
            holder.mTransCodeShopNameOut.setRightText(model.outworkshopname ?: "")
            holder.mTransCodeShopNameOut.show(!TextUtils.isEmpty(model.outworkshopname))
            holder.mTransCodeShopNameIn.gone()
        }
        // The comments row is hidden when comments are null or empty.
        holder.mTransCodeComments.show(!TextUtils.isEmpty(model.comments))
    }

    private fun loadToExecutePage(model: TransCodeOrderBean, holder: TransCodeOrdersHolder) {
        val nextIntent = Intent(holder.itemView.context, TransCodeExecuteActivity::class.java)
        nextIntent.putExtra("id", model.id)
        nextIntent.putExtra("comments", model.comments ?: "")
        // outworkshopcode is used when it is non-empty; otherwise workshopcode is used. Example: a
        // null outworkshopcode with workshopcode "A" sends "A".
        if (!TextUtils.isEmpty(model.outworkshopcode ?: "")) {
            nextIntent.putExtra("workshopcode", model.outworkshopcode ?: "")
        } else {
            nextIntent.putExtra("workshopcode", model.workshopcode ?: "")
        }
        // Null codes and comments are sent as empty strings, so the extras are never null.
        nextIntent.putExtra("inWorkShopCode", model.inworkshopcode ?: "")
        holder.itemView.context.startActivity(nextIntent)
    }

    /**
     * Looks up each row view once when the holder is created, so binding reuses the references.
     */
    class TransCodeOrdersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTransCodeOrder: TextView = itemView.findViewById(R.id.mTransCodeOrder)
        var mTransCodeShopNameOut: LeftRightTextView = itemView.findViewById(R.id.mTransCodeShopNameOut)
        var mTransCodeShopNameIn: LeftRightTextView = itemView.findViewById(R.id.mTransCodeShopNameIn)
        var mTransCodeComments: LeftRightTextView = itemView.findViewById(R.id.mTransCodeComments)
        var mTransCodeCreator: LeftRightTextView = itemView.findViewById(R.id.mTransCodeCreator)
        var mTransCodeCreateTime: LeftRightTextView = itemView.findViewById(R.id.mTransCodeCreateTime)
    }
}
