/*
 * Shows shop receive orders in a RecyclerView, one row per bean, filling five label-value views
 * with order number, source and target workshop, creator and creation time. setData replaces the
 * backing list and addData appends to it, and both refresh the whole list. Tapping a row opens
 * ShopReceiveHomeActivity with that row's bean in the "order_info" extra.
 */
package cn.dalvotix.store.shopreceive.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.bean.ShopReceiveOrderBean
import cn.dalvotix.store.shopreceive.ui.ShopReceiveHomeActivity
import cn.zenviro.android.sutils.extensions.click

class ShopReceiveOrderAdapter:RecyclerView.Adapter<ShopReceiveOrderAdapter.ShopReceiveOrderHolder>() {

    private var mData = arrayListOf<ShopReceiveOrderBean>()

    /**
     * The list is cleared first, so null or empty input leaves the adapter empty and still redraws
     * it.
     */
    fun setData(data:ArrayList<ShopReceiveOrderBean>?){
        mData.clear()
        if (data.isNullOrEmpty().not()){
            mData.addAll(data!!)
        }
        notifyDataSetChanged()
    }
    /**
     * Null input is ignored; other input is appended in order with no duplicate check.
     */
    fun addData(data:ArrayList<ShopReceiveOrderBean>?){
        if (data!=null){
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ShopReceiveOrderHolder(LayoutInflater.from(parent.context).inflate(R.layout.store_item_shop_receive_order,parent,false))

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: ShopReceiveOrderHolder, position: Int) {
        val model = mData[position]
        holder.mItemShopOrderNo.setRightText(model.attributetransno?:"")
        holder.mItemShopOutShop.setRightText(model.fromworkshopname?:"")
        holder.mItemShopInShop.setRightText(model.toworkshopname?:"")
        holder.mItemShopCreator.setRightText(model.createdbyname?:"")
        // createdat is read as epoch milliseconds in a string. Null becomes "0", which formats as
        // the epoch start, and a non-numeric string makes toLong throw NumberFormatException.
        holder.mItemShopCreateTime.setRightText(UiUtil.msecToFromatDate((model.createdat?:"0").toLong(),"yyyy-MM-dd HH:mm:ss"))

        // The listener captures the model for this position, and each rebind replaces it, so
        // recycled rows open the current order.
        holder.itemView.click  { loadReceiveHomePage(holder.itemView.context,model)}
    }

    /**
     * Uses the row view's context, so the adapter needs no Activity reference of its own.
     */
    private fun loadReceiveHomePage(context: Context, model: ShopReceiveOrderBean) {
        val nextIntent = Intent(context, ShopReceiveHomeActivity::class.java)
        nextIntent.putExtra("order_info", model)
        context.startActivity(nextIntent)
    }

    class ShopReceiveOrderHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var mItemShopOrderNo: LeftRightTextView = itemView.findViewById(R.id.mItemShopOrderNo)
        var mItemShopOutShop: LeftRightTextView = itemView.findViewById(R.id.mItemShopOutShop)
        var mItemShopInShop: LeftRightTextView = itemView.findViewById(R.id.mItemShopInShop)
        var mItemShopCreator: LeftRightTextView = itemView.findViewById(R.id.mItemShopCreator)
        var mItemShopCreateTime: LeftRightTextView = itemView.findViewById(R.id.mItemShopCreateTime)
    }

}
