/*
 * Lists SKU rows, each with an editable quantity field, and stores whatever the user types into
 * that row's inputQty. On each bind a fresh TextWatcher checks the typed amount against the row's
 * qtyonhand and clears it when it is larger. getInventoryList then reads those stored values, so
 * it reflects what the watchers last wrote. setData replaces all rows and discards nothing else,
 * so typed quantities live only on the row objects themselves.
 */
package cn.dalvotix.store.shopreceive.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.bean.InventoryBean
import cn.dalvotix.store.shopreceive.bean.ShopReceiveSkuInfo

import java.math.BigDecimal

class ShopReceiveAddAdapter : RecyclerView.Adapter<ShopReceiveAddAdapter.ShopReceiveAddHolder>() {

    /**
     * The list is the adapter's own, but its elements are the caller's objects, so inputQty
     * written here is visible on them too.
     */
    private var mData = ArrayList<ShopReceiveSkuInfo>()

    /**
     * Reused across calls: each getInventoryList clears and refills it, so a list returned earlier
     * changes on the next call.
     */
    private var mInventoryList = ArrayList<InventoryBean>()

    fun setData(data: ArrayList<ShopReceiveSkuInfo>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Only rows with a non-null, non-empty inputQty are included, and null fields become "". Rows
     * with inputQty "2", null and "" yield one bean.
     */
    fun getInventoryList(): ArrayList<InventoryBean> {
        mInventoryList.clear()
        // map is used only for its side effect; its result is dropped.
        mData.map {
            val inputQty = it.inputQty ?: ""
            if (!TextUtils.isEmpty(inputQty)) {
                mInventoryList.add(
                    InventoryBean(
                        it.id ?: "",
                        it.inputQty ?: "",
                        it.skucode ?: "",
                        it.multiinventoryids ?: "",
                        it.locationname ?: ""
                    )
                )
            }
        }
        return mInventoryList
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ShopReceiveAddHolder, position: Int) {
        val model = mData[position]
        holder.mItemAddSkuName.text = model.skuname//商品名称
        holder.mItemAddSkuLocation.setRightText(model.locationname ?: "")//出库仓位
        holder.mItemAddSkuQty.setRightText(
            UiUtil.centToDeleteZeroString(
                model.usableqty ?: "0"
            )
        )//可用数量

        // Listeners are rebuilt on every bind, because holders are recycled across rows.
        initListener(holder, position)
    }

    private fun initListener(holder: ShopReceiveAddHolder, position: Int) {
        val model = mData[position]
        holder.mItemAddSkuReceiveQty.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    holder.mItemAddSkuReceiveQty.setBackgroundResource(R.drawable.wms_bg_button_border_normal)
                } else {
                    holder.mItemAddSkuReceiveQty.setBackgroundResource(R.drawable.wms_bg_button_border_disable)
                }
            }
        // The old watcher must go before setText, or restoring this row's value would fire the
        // watcher from the row this holder showed before and overwrite that row's quantity.
        holder.mQtyWatcher?.let { holder.mItemAddSkuReceiveQty.removeTextChangedListener(it) }
        // Set before the new watcher is attached, so restoring a stored value does not rerun the
        // check.
        holder.mItemAddSkuReceiveQty.setText(model.inputQty ?: "")
        holder.mQtyWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    mData[position].inputQty = ""
                } else {
                    val inputBigDecimal =
                        BigDecimal(NumberUtils.formatInputNumber(s.toString()))
                    // The limit is qtyonhand, with null counted as 0. With qtyonhand "5", input
                    // "6" gives compareTo 1 and is rejected, while "5" or "5.0" gives 0 and is
                    // kept.
                    val mOnStorageBigDecimal = BigDecimal(model.qtyonhand ?: "0")
                    if (inputBigDecimal.compareTo(mOnStorageBigDecimal) == 1) {
                        UiUtil.showToast("商品${model.skuname}，在储位${model.locationname}上可转移数量不足，请确认！")
                        // This re-enters the watcher with empty text, whose first branch stores ""
                        // again.
                        holder.mItemAddSkuReceiveQty.setText("")
                        mData[position].inputQty = ""
                    } else {
                        mData[position].inputQty =
                            NumberUtils.formatInputNumber(s.toString())
                    }
                }
            }
        }
        holder.mItemAddSkuReceiveQty.addTextChangedListener(holder.mQtyWatcher)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopReceiveAddHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.store_item_shop_receive_add, parent, false)
        return ShopReceiveAddHolder(view)
    }

    class ShopReceiveAddHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemAddSkuName: TextView = itemView.findViewById(R.id.mItemAddSkuName)//商品名称
        var mItemAddSkuLocation: LeftRightTextView =
            itemView.findViewById(R.id.mItemAddSkuLocation)//出库仓位
        var mItemAddSkuQty: LeftRightTextView = itemView.findViewById(R.id.mItemAddSkuQty)//可用数量
        var mItemAddSkuReceiveQty: EditText = itemView.findViewById(R.id.mItemAddSkuReceiveQty)//出库数量
        /**
         * Holds the watcher currently attached to this field, so the next bind can detach it.
         */
        var mQtyWatcher: TextWatcher? = null
    }
}
