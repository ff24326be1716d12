/*
 * Shows each stock batch as a card with its produced date, an expiry date derived from shelfLife,
 * the on-hand and usable quantities, and adjustment buttons. Each row switches between a read-only
 * layout and an edit layout for correcting the dates. showModifiMap remembers which positions are
 * in edit mode, so a rebind restores that mode. The two date inputs fill each other in when
 * editing completes. Save validates both dates and passes the result to OnSaveButClickListener,
 * and refreshItem later closes the editor and writes the date into the list. Button visibility
 * needs both a per-item flag and a permission flag from setBtnPermission.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.BatchDetailItemModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui.ActivityPreStockAdjustment
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.util.ExpirationDateConvertUtil
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import java.math.BigDecimal

/**
 * Rows are bound from batchDetailDataList by position; click and completion listeners are set
 * again on every bind because holders are reused for other positions.
 */
class BatchDetailAdapter : RecyclerView.Adapter<BatchDetailAdapter.BatchDetailViewHolder>() {

    /**
     * A null list is allowed and makes getItemCount return 0, so nothing is bound.
     */
    var batchDetailDataList: ArrayList<BatchDetailItemModel>? = null
    /**
     * Shelf length handed to ExpirationDateConvertUtil in both directions: produced date plus this
     * gives the expiry date, and expiry date minus this gives the produced date.
     */
    var shelfLife: String = ""
    var saveButClickListener: OnSaveButClickListener? = null
    /**
     * Maps adapter position to edit mode (true means the edit layout is open); it is written only
     * by showModifiLayout and hideModifiLayout, and setData does not clear it.
     */
    val showModifiMap = ArrayMap<Int, Boolean>()
    private var adjustInventoryFlag: Boolean? = false
    /**
     * Read in onBindViewHolder to show or hide correctGroup for every row; it starts as true until
     * setData supplies a value.
     */
    private var modifyLotNoFlag: Boolean? = true
    /**
     * Receives the row's item and an ActivityPreStockAdjustment type code when an adjustment
     * button is tapped.
     */
    private var adjustListener: ((bean: BatchDetailItemModel, type: Int) -> Unit)? = null
    private var showStock: Boolean = false   // 是否显示【盘点修正】
    private var showReport: Boolean = false   // 是否显示【报溢报损】
    private var showClearance: Boolean = false   // 是否显示【一键出清】
    private var showExit: Boolean = false   // 是否显示【一键移出】

    /**
     * Sets one permission flag per call; a permission string matching none of the four branches
     * changes no flag but still triggers the full rebind below.
     */
    fun setBtnPermission(show: Boolean, permission: String) {
        if (permission == BtnPermission.BTN_INVENTORY_STOCK.permission) {
            showStock = show
        } else if (permission == BtnPermission.BTN_INVENTORY_REPORT_LOSS.permission) {
            showReport = show
        } else if (permission == BtnPermission.BTN_INVENTORY_CLEARANCE.permission) {
            showClearance = show
        } else if (permission == BtnPermission.BTN_INVENTORY_EXIT.permission) {
            showExit = show
        }
        // Rows that are already bound only pick up the new permission when they are rebound, so
        // every visible row is refreshed here.
        notifyDataSetChanged()
    }

    //批次详情
    class BatchDetailViewHolder : RecyclerView.ViewHolder {
        val normalLayout: RelativeLayout
        val modifiLayout: RelativeLayout
        var producedDate: LeftRightTextView
        var pastDueDate: LeftRightTextView
        var modifiBatch: AppCompatTextView   // 修改按钮
        var correct_batch_icon: IconFont   // 修改按钮
        var producedDateInput: WmsMultiInputView
        var pastDueDateInput: WmsMultiInputView
        var batchStock: LeftRightTextView
        var usableStock: LeftRightTextView
        var batchStockModifi: LeftRightTextView
        var usableStockModifi: LeftRightTextView
        var modifyStock: AppCompatTextView    //盘点修正
        var modifyLoss: AppCompatTextView     //报损报溢
        var cancelBut: AppCompatTextView
        var saveBut: AppCompatTextView

        var correctGroup: LinearLayout    //修改组
        var clearance: AppCompatTextView    //一键出清
        var exit: AppCompatTextView    //一键移出

        /**
         * All child views are looked up once here; binding then only changes their contents and
         * visibility.
         */
        constructor(itemView: View) : super(itemView) {
            normalLayout = itemView.findViewById(R.id.batch_layout)
            modifiLayout = itemView.findViewById(R.id.modifi_layout)
            producedDate = itemView.findViewById(R.id.date_in_produced)
            pastDueDate = itemView.findViewById(R.id.date_in_past_due)
            modifiBatch = itemView.findViewById(R.id.correct_batch)
            correct_batch_icon = itemView.findViewById(R.id.correct_batch_icon)
            producedDateInput = itemView.findViewById(R.id.date_in_produced_input)
            pastDueDateInput = itemView.findViewById(R.id.date_in_past_due_input)
            batchStock = itemView.findViewById(R.id.batch_stock)
            usableStock = itemView.findViewById(R.id.usable_stock)
            batchStockModifi = itemView.findViewById(R.id.batch_stock_modifi)
            usableStockModifi = itemView.findViewById(R.id.usable_stock_modifi)
            modifyStock = itemView.findViewById(R.id.correct_stock)
            modifyLoss = itemView.findViewById(R.id.correct_loss)
            cancelBut = itemView.findViewById(R.id.correct_stock_cancel)
            saveBut = itemView.findViewById(R.id.correct_stock_save)
            correctGroup = itemView.findViewById(R.id.ll_correct_batch)
            clearance = itemView.findViewById(R.id.correct_clearance)
            exit = itemView.findViewById(R.id.correct_exit)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchDetailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_pre_stock_query_batch_detail, parent, false)
        return BatchDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (null == batchDetailDataList) 0 else batchDetailDataList!!.size
    }

    override fun onBindViewHolder(holder: BatchDetailViewHolder, position: Int) {
        // When a position was left in edit mode, the inputs are refilled from the model's produced
        // date, so text typed but not saved is replaced on rebind.
        if (showModifiMap[position] == true) {
            showModifiLayout(holder, position)
            val editData = batchDetailDataList?.get(position)
            holder.producedDateInput?.setInputText(editData?.produceddate ?: "")
            holder.pastDueDateInput?.setInputText(ExpirationDateConvertUtil.instance.getExpirationDate(editData?.produceddate
                    ?: "", shelfLife))
        } else {
            hideModifiLayout(holder, position)
        }
        // Null only when no list is set; otherwise an out-of-range position makes ArrayList.get
        // throw.
        val itemData = if (null == batchDetailDataList) null else batchDetailDataList!![position]
        setData(holder, itemData)
        validQty(holder, itemData)
        // The click lambdas capture this position and this item, which is why they must be set
        // again on each bind.
        initClickListener(holder, position, itemData)
        initCompleteListener(holder)

        // 盘点修正 报损报溢 一键出清的显示逻辑
        if (itemData?.adjustinventoryflag == true) {
            holder.modifyStock?.show(showStock)
        } else {
            holder.modifyStock?.gone()
        }
        if (itemData?.reportinventoryflag == true) {
            holder.modifyLoss?.show(showReport)
        } else {
            holder.modifyLoss?.gone()
        }
        // Clearance needs both the permission and the item's clearanceflag to be true; a null item
        // counts as false.
        holder.clearance?.show(showClearance && (itemData?.clearanceflag == true))

        // 一键移出按钮是否显示 moveinvoutflag
        holder.exit?.show(showExit && (itemData?.moveinvoutflag == true))

        // 批次组是否显示， 修改失效日期是否显示 modifyLotNoFlag
        holder.correctGroup?.visibility = if (modifyLotNoFlag == true) View.VISIBLE else View.GONE
    }

    //存在分配数量时，不允许修改批次
    private fun validQty(holder: BatchDetailViewHolder?, itemData: BatchDetailItemModel?) {
        //分配数量
        val qtyAllocateStr = itemData?.qtyallocted ?: ""
        // An empty or null allocated quantity counts as zero; a non-numeric string makes the
        // BigDecimal constructor throw NumberFormatException.
        val qtyAllocate = if (TextUtils.isEmpty(qtyAllocateStr)) {
            BigDecimal.ZERO
        } else {
            BigDecimal(qtyAllocateStr)
        }

        // compareTo returns 1 only for a positive amount. For example, "5" hides the edit button
        // and icon, while "0", "-1" or "" show them.
        if (qtyAllocate.compareTo(BigDecimal.ZERO) == 1) {
            holder?.modifiBatch?.gone()
            holder?.correct_batch_icon?.gone()
        } else {
            holder?.modifiBatch?.show()
            holder?.correct_batch_icon?.show()
        }
    }

    // 填充数据
    private fun setData(holder: BatchDetailViewHolder?, itemData: BatchDetailItemModel?) {
        // The expiry shown is always recalculated from the produced date and shelfLife rather than
        // read from the model.
        holder?.producedDate?.setRightText(itemData?.produceddate ?: "")
        holder?.pastDueDate?.setRightText(ExpirationDateConvertUtil.instance.getExpirationDate(itemData?.produceddate
                ?: "", shelfLife))
        holder?.batchStock?.setRightText(UiUtil.centToYuanDeleteZeroString(itemData?.qtyonhand ?: ""))
        holder?.batchStockModifi?.setRightText(UiUtil.centToYuanDeleteZeroString(itemData?.qtyonhand ?: ""))
        holder?.usableStockModifi?.setRightText(UiUtil.centToYuanDeleteZeroString(itemData?.qtyusable ?: ""))

        // 库存数量和可用库存数量相等，可用库存量不显示
        val qty = UiUtil.centToYuanDeleteZeroString(itemData?.qtyonhand ?: "")
        val qtyAble = UiUtil.centToYuanDeleteZeroString(itemData?.qtyusable ?: "")
        if (qty == qtyAble) {
            holder?.usableStock?.gone()
        } else {
            holder?.usableStock?.show()
            holder?.usableStock?.setRightText(UiUtil.centToYuanDeleteZeroString(itemData?.qtyusable
                    ?: ""))
        }
    }

    /**
     * Wires every button in the row; the save path only validates and delegates, and the edit
     * layout stays open until refreshItem or cancel closes it.
     */
    private fun initClickListener(holder: BatchDetailViewHolder?, position: Int, itemData: BatchDetailItemModel?) {
        // 批次
        holder?.modifiBatch?.click {
            showModifiLayout(holder, position)
            holder.producedDateInput?.setInputText(itemData?.produceddate ?: "")
            holder.pastDueDateInput?.setInputText(ExpirationDateConvertUtil.instance.getExpirationDate(itemData?.produceddate
                    ?: "", shelfLife))
        }
        // 取消批次修改
        holder?.cancelBut?.click {
            hideModifiLayout(holder, position)
        }
        // 保存批次修改
        holder?.saveBut?.click {
            // Both values are read from the inputs at tap time, so they include any auto-fill done
            // by the completion listeners.
            val dateString = holder.producedDateInput?.getInputText()
            val expirationDate = holder.pastDueDateInput?.getInputText()
            // The produced date must be non-empty, match RegularUtil.isValidDate, and pass
            // checkProducedDateIsValid, in that order. Any failure marks the field as an error,
            // shows a toast and returns before the expiry date is checked.
            if (!TextUtils.isEmpty(dateString) && RegularUtil.isValidDate(dateString)) {
                // 生产日期是有效日期
                if (!ExpirationDateConvertUtil.instance.checkProducedDateIsValid(dateString!!)) {
                    holder.producedDateInput?.setInputState(WmsMultiInputView.STATE_ERROR)
                    UiUtil.showToast(cn.dalvotix.inwarehouse.R.string.collection_content_input_toast_start)
                    return@click
                }
            } else {
                holder.producedDateInput?.setInputState(WmsMultiInputView.STATE_ERROR)
                UiUtil.showToast(cn.dalvotix.inwarehouse.R.string.collection_content_input_toast_start)
                return@click
            }
            // 校验失效日期是否填写正确
            if (TextUtils.isEmpty(expirationDate) || !RegularUtil.isValidDate(expirationDate) || !ExpirationDateConvertUtil.instance.checkExpirationDateIsValid(expirationDate!!)) {
                holder.pastDueDateInput?.setInputState(WmsMultiInputView.STATE_ERROR)
                UiUtil.showToast(cn.dalvotix.inwarehouse.R.string.collection_content_input_toast_start)
                return@click
            } else {
                // 校验通过
                saveButClickListener?.onSaveButClick(itemData?.lotno, dateString, holder, position)
            }
        }

        //盘点修正
        holder?.modifyStock?.click {
            // All four adjustment buttons go through loadToAdjustment and differ only in the type
            // code they pass.
            loadToAdjustment(itemData, ActivityPreStockAdjustment.TYPE_STOCK)
        }

        //报损报溢
        holder?.modifyLoss?.click {
            loadToAdjustment(itemData, ActivityPreStockAdjustment.TYPE_REPORT)
        }

        //一键出清
        holder?.clearance?.click {
            loadToAdjustment(itemData, ActivityPreStockAdjustment.TYPE_Clearance)
        }

        //批次移除
        holder?.exit?.click {
            loadToAdjustment(itemData, ActivityPreStockAdjustment.TYPE_Exit)
        }
    }

    /**
     * Listeners fire when an input finishes editing; each one derives the other date using the
     * current shelfLife.
     */
    private fun initCompleteListener(holder: BatchDetailViewHolder?) {
        // 生产日期监听
        holder?.producedDateInput?.setCompleteListener { checkProducedDate(holder, holder.producedDateInput?.getInputText(), shelfLife) }
        // 失效日期监听
        holder?.pastDueDateInput?.setCompleteListener { checkExpirationDate(holder, holder.pastDueDateInput?.getInputText(), shelfLife) }
    }

    fun setOnAdjustListener(listener: ((bean: BatchDetailItemModel, type: Int) -> Unit)) {
        this.adjustListener = listener
    }


    /**
     * Does nothing when no listener is registered or the row has no item, so a tap is silently
     * ignored.
     */
    private fun loadToAdjustment(itemData: BatchDetailItemModel?, type: Int) {
        if (null != adjustListener && null != itemData) {
            adjustListener?.invoke(itemData, type)
        }
    }

    /**
     * @param dateString 生产日期
     */
    fun refreshItem(holder: BatchDetailViewHolder?, position: Int, dateString: String?) {
        // Closes the editor and updates the read-only dates first, then writes the date into the
        // model so later rebinds show it.
        hideModifiLayout(holder, position)
        holder?.producedDate?.setRightText(dateString ?: "")
        holder?.pastDueDate?.setRightText(ExpirationDateConvertUtil.instance.getExpirationDate(dateString
                ?: "", shelfLife))
        // Writing into the model matters because setData and onBindViewHolder read produceddate
        // again on every rebind.
        val itemData = batchDetailDataList?.get(position)
        if (null != itemData) {
            itemData.produceddate = dateString
        }
        if (null != itemData) {
            batchDetailDataList?.set(position, itemData)
        }
    }

    /**
     * Empty input is ignored without an error. A valid date fills the expiry input, marks both
     * inputs complete and closes the keyboard; a bad format marks only the produced input as an
     * error.
     */
    private fun checkProducedDate(holder: BatchDetailViewHolder?, dateString: String?, dayString: String?) {
        //校验日期，自动计算失效日期
        if (!TextUtils.isEmpty(dateString)) {
            if (RegularUtil.isValidDate(dateString)) {
                // dayString comes from shelfLife, which is a non-null String, so the !! on it does
                // not fail.
                val endDataString = ExpirationDateConvertUtil.instance.getExpirationDate(dateString!!, dayString!!)
                holder?.pastDueDateInput?.setInputText(endDataString)
                holder?.producedDateInput?.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                holder?.pastDueDateInput?.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                UiUtil.closeKeyBroad(holder?.producedDateInput?.getEditText())
            } else {
                holder?.producedDateInput?.setInputState(WmsMultiInputView.STATE_ERROR)
                UiUtil.showToast(cn.dalvotix.inwarehouse.R.string.collection_content_input_toast_start)
            }
        }
    }

    /**
     * Mirrors checkProducedDate in reverse: a valid expiry date back-fills the produced date, and
     * an error uses the "end" toast instead of the "start" one.
     */
    private fun checkExpirationDate(holder: BatchDetailViewHolder?, dateString: String?, dayString: String?) {
        //校验日期，自动计算生产日期
        if (!TextUtils.isEmpty(dateString)) {
            if (RegularUtil.isValidDate(dateString)) {
                val startDataString = ExpirationDateConvertUtil.instance.getProducedDate(dateString!!, dayString!!)
                holder?.producedDateInput?.setInputText(startDataString)
                holder?.producedDateInput?.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                holder?.pastDueDateInput?.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                UiUtil.closeKeyBroad(holder?.pastDueDateInput?.getEditText())
            } else {
                holder?.pastDueDateInput?.setInputState(WmsMultiInputView.STATE_ERROR)
                UiUtil.showToast(cn.dalvotix.inwarehouse.R.string.collection_content_input_toast_end)
            }
        }
    }

    /**
     * Enables both inputs and selects all text on focus, so typing replaces the old date instead
     * of appending to it.
     */
    private fun showModifiLayout(holder: BatchDetailViewHolder?, position: Int) {
        holder?.modifiLayout?.show()
        holder?.normalLayout?.gone()
        holder?.producedDateInput?.setInputState(WmsMultiInputView.STATE_INPUT)
        holder?.pastDueDateInput?.setInputState(WmsMultiInputView.STATE_INPUT)

        holder?.producedDateInput?.getEditText()?.setSelectAllOnFocus(true)
        holder?.producedDateInput?.getEditText()?.setHighlightColor(ContextCompat.getColor(YHWMSApplication.getInstance(), R.color.bg_input_complete))
        holder?.pastDueDateInput?.getEditText()?.setSelectAllOnFocus(true)
        holder?.pastDueDateInput?.getEditText()?.setHighlightColor(ContextCompat.getColor(YHWMSApplication.getInstance(), R.color.bg_input_complete))

        // Focus goes to the produced-date input, which makes it the first field edited.
        UiUtil.requestViewFocus(holder?.producedDateInput?.getEditText())
        // Records edit mode so that onBindViewHolder reopens this position after scrolling or a
        // data refresh.
        showModifiMap.put(position, true)
    }

    /**
     * Disables the inputs as well as hiding them, and records the position as not editing.
     */
    private fun hideModifiLayout(holder: BatchDetailViewHolder?, position: Int) {
        holder?.modifiLayout?.gone()
        holder?.normalLayout?.show()
        holder?.producedDateInput?.setInputState(WmsMultiInputView.STATE_DISABLE)
        holder?.pastDueDateInput?.setInputState(WmsMultiInputView.STATE_DISABLE)
        showModifiMap.put(position, false)
    }

    fun setOnSaveButClickListener(saveButClickListener: OnSaveButClickListener) {
        this.saveButClickListener = saveButClickListener
    }

    /**
     * Called only after both dates pass validation; the implementer is given the holder and
     * position for the refreshItem call.
     */
    interface OnSaveButClickListener {
        fun onSaveButClick(lotNo: String?, newProducedDate: String?, holder: BatchDetailViewHolder?, position: Int)
    }

    /**
     * Stores the list reference and both flags, then rebinds every row; the edit-mode map is kept,
     * so open editors follow positions rather than items.
     */
    fun setData(batchDetailDataList: ArrayList<BatchDetailItemModel>?, flag: Boolean?, modifyLot: Boolean?) {
        this.batchDetailDataList = batchDetailDataList
        this.adjustInventoryFlag = flag
        this.modifyLotNoFlag = modifyLot
        notifyDataSetChanged()
    }
}
