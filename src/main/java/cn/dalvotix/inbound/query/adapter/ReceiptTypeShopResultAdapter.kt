/*
 * Shows receipt records in a RecyclerView, one row per record with a checkbox, and keeps each
 * row's checked state in a boolean array that lines up by index with mData. setData replaces the
 * rows and unchecks everything. addData appends rows and keeps the earlier checks. Ticking a box
 * writes into that array and fires the check-change callback, while tapping a row passes its
 * receiptid to the item-click callback. The selection getters and counters read the same array, so
 * it must stay at least as long as mData.
 */
package cn.dalvotix.inbound.query.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.query.bean.ReceiptBodyBean
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.TriangleTagView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class ReceiptTypeShopResultAdapter : RecyclerView.Adapter<ReceiptTypeShopResultAdapter.ReceiptShopHolder>() {

    private  var mCheckChangeListener: (() -> Unit)?=null
    private var mItemClickListener:((String)->Unit)?=null
    var mData = arrayListOf<ReceiptBodyBean>()
    companion object{
        private const val STATUS_ORIGINAL = 1
        private const val STATUS_IN_RECEIPT = 2
        private const  val DATE_PATTERN = "-"
    }
    /**
     * Index i holds the checked state of mData[i]; onBindViewHolder and the selection getters
     * index it by data position.
     */
    private var mCheckList = booleanArrayOf()
    /**
     * This buffer and mCheckOrders are reused, so getCheckIds and getCheckOrders return the same
     * list instance each time and a later call clears what an earlier caller holds.
     */
    private var mCheckIds = arrayListOf<String>()
    private var mCheckOrders = arrayListOf<ReceiptBodyBean>()

    fun setOnItemClickListener(listener: ((String) -> Unit)){
        this.mItemClickListener = listener

    }
    fun setCheckChangeListener(listener: (() -> Unit)){
        this.mCheckChangeListener = listener
    }

    /**
     * Null or empty input empties the list; any call replaces the check array, so every row starts
     * unchecked.
     */
    fun setData(data: ArrayList<ReceiptBodyBean>?){
        if (data == null || data.isEmpty()){

            mData.clear()
            mCheckList = booleanArrayOf()
            notifyDataSetChanged()

        }else{

            mData.clear()
            mData.addAll(data)
            mCheckList = BooleanArray(mData.size)
            notifyDataSetChanged()
        }
    }

    /**
     * Null or empty input changes nothing; appended rows start unchecked.
     */
    fun addData(data: ArrayList<ReceiptBodyBean>?){
        if (data!=null&&!data.isEmpty()){
            mData.addAll(data)
            cpCheckData()
            notifyDataSetChanged()
        }
    }


    // Grows the check list to the new data size, keeping the existing check states.
    private fun cpCheckData() {
        val oldCheckList = mCheckList
        // For example, 3 rows with row 1 checked plus 2 new rows gives [false, true, false, false,
        // false].
        mCheckList = BooleanArray(mData.size)
        oldCheckList.forEachIndexed { index, checked ->
            mCheckList[index] = checked
        }
    }


    fun getCheckIds():ArrayList<String>{
        mCheckIds.clear()
        mData.forEachIndexed { index, element ->
            if (mCheckList[index]) {
                mCheckIds.add(element.receiptid ?: "")
            }
        }
        return mCheckIds
    }

    fun getCheckOrders():ArrayList<ReceiptBodyBean>{
        mCheckOrders.clear()
        mData.forEachIndexed { index, element ->
            if (mCheckList[index]) {
                mCheckOrders.add(element)
            }
        }
        return mCheckOrders
    }

    fun getCheckNos():ArrayList<String>{
        // Picks the same rows as getCheckIds but reports receiptno, building a new list on each
        // call; a null number becomes an empty string.
        return mData.filterIndexed { index, _ -> mCheckList[index] }.map { it.receiptno ?: "" } as ArrayList<String>
    }

    fun setAllChecked(){
        mCheckList.forEachIndexed { index, _ ->
            mCheckList[index] = true
        }
        notifyDataSetChanged()
    }

    fun clearAllChecked(){
        mCheckList.forEachIndexed { index, _ ->
            mCheckList[index] = false
        }
        notifyDataSetChanged()
    }

    fun getCheckCount():Int{
        var count = 0
        mCheckList?.forEach {
            if (it){
                count++
            }

        }
        return count
    }

    override fun onBindViewHolder(holder: ReceiptShopHolder, position: Int) {

        val model = mData[position]
        // Shows refno when it is non-empty and otherwise falls back to receiptno.
        holder.mItemQueryShopOrder?.text = if (TextUtils.isEmpty(model?.refno)){
            model?.receiptno ?: ""
        }else{
            model?.refno ?: ""
        }
        dealStatus(holder, model)
        // docdate is read as epoch milliseconds; a null value formats as 0.
        holder.mItemQueryShopTime?.setRightText(UiUtil.msecToFromatDate(holder.mItemQueryShopTime?.context, model?.docdate?.toLong()?: 0, DATE_PATTERN))

        // The lambda captures this bind's position; the size check skips the write when that
        // position lies beyond the check array.
        holder.mItemQueryShopCheck?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mCheckList.size - 1 >= position) {
                mCheckList[position] = isChecked
                mCheckChangeListener?.invoke()
            }
        }

        holder.mItemQueryShopLayout?.click {
            mItemClickListener?.invoke(model?.receiptid ?: "")
        }

        // The new listener is attached before this assignment, so a recycled holder's previous
        // listener, which is bound to another position, does not copy this row's state into that
        // position.
        holder.mItemQueryShopCheck?.isChecked = mCheckList[position]


        // The SAP row is hidden when sapno is empty and otherwise shows the number.
        if (TextUtils.isEmpty(model?.sapno)){

            holder.mItemQueryShopSapNo?.gone()

        }else{

            holder.mItemQueryShopSapNo?.show()
            holder.mItemQueryShopSapNo?.setRightText(model?.sapno ?: "")
        }
    }

    private fun dealStatus(holder: ReceiptShopHolder?, model: ReceiptBodyBean?) {
        val mStatus = model?.receiptstatus
        // Status 1 sets an error tag; every other status sets a normal tag.
        if (mStatus == STATUS_ORIGINAL) {
            holder?.mItemQueryShopStatus?.setErrorStatus(model?.receiptstatusname ?: "")
        } else if (mStatus == STATUS_IN_RECEIPT) {
            // In-receipt status compares planned and received quantities; equal values, such as 10
            // and 10, show the all-received string instead of the status name.
            val skuQty = model?.skuqty ?: ""
            val skuRQty = model?.skureceiptqty ?: ""
            if (skuQty == skuRQty) {
                holder?.mItemQueryShopStatus?.setNormalStatus(holder.itemView.context.getString(R.string.common_all_qty_receipt))
            } else {
                holder?.mItemQueryShopStatus?.setNormalStatus(model?.receiptstatusname ?: "")
            }
        } else {
            holder?.mItemQueryShopStatus?.setNormalStatus(model?.receiptstatusname ?: "")
        }
        // The kind row reads received kinds over total kinds, for example "3 / 5", with each count
        // passed through UiUtil.centToDeleteZeroString and nulls treated as 0.
        val splitLStr = UiUtil.centToDeleteZeroString((model?.skutypereceiptqty ?: 0).toString())
        val splitRStr = UiUtil.centToDeleteZeroString((model?.skutypeqty ?: 0).toString())
        holder?.mItemQueryShopKind?.setRightText("$splitLStr / $splitRStr")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptShopHolder {
        // Inflates with the application instance's context rather than the parent's, still
        // attaching layout params from the parent without adding the view.
        val view = LayoutInflater.from(YHWMSApplication.getInstance()).inflate(R.layout.wms_item_query_reslut_shop, parent, false)
        return ReceiptShopHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }
    /**
     * Looks up each row view once when the holder is created, so binding only sets values on them.
     */
    class ReceiptShopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemQueryShopCheck: AppCompatCheckBox
        var mItemQueryShopOrder: TextView
        var mItemQueryShopStatus: TriangleTagView
        var mItemQueryShopTime: LeftRightTextView
        var mItemQueryShopKind: LeftRightTextView
        var mItemQueryShopLayout: LinearLayout
        var mItemQueryShopSapNo:LeftRightTextView

        init {
            mItemQueryShopCheck = itemView.findViewById(R.id.mItemQueryShopCheck)
            mItemQueryShopOrder = itemView.findViewById(R.id.mItemQueryShopOrder)
            mItemQueryShopStatus = itemView.findViewById(R.id.mItemQueryShopStatus)
            mItemQueryShopTime = itemView.findViewById(R.id.mItemQueryShopTime)
            mItemQueryShopKind = itemView.findViewById(R.id.mItemQueryShopKind)
            mItemQueryShopLayout = itemView.findViewById(R.id.mItemQueryShopLayout)
            mItemQueryShopSapNo = itemView.findViewById(R.id.mItemQueryShopSapNo)
        }
    }
}
