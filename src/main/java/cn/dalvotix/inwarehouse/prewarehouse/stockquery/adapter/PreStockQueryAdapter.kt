/*
 * Binds stock query rows into a RecyclerView list and opens batch detail or adjustment screens
 * from buttons on each row. The hosting screen fills the list through setData or addData and turns
 * each action button on or off through setBtnPermission. onBindViewHolder then fills every view of
 * a row. It calls helpers that set visibility from the row's own flags combined with those
 * permission switches. Adjustment screens are started for a result through the hosting
 * ActivityPreStockQuery, so that activity must be the Context given to the adapter.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.ConstantForActivityResult
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.QueryItemModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui.ActivityBatchDetail
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui.ActivityPreStockAdjustment
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui.ActivityPreStockQuery
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

/**
 * The permission switches start false, so every permission-gated button stays hidden until
 * setBtnPermission grants it.
 */
class PreStockQueryAdapter(private val mContext: Context) : RecyclerView.Adapter<PreStockQueryAdapter.PreStockQueryViewHolder>() {

    private var showStock = false
    private var showReport = false
    private var showClearance = false
    private var showTransfer = false
    private var showExit = false

    private val mData = ArrayList<QueryItemModel>()

    /**
     * Replaces the rows only when the list has items; a null or empty list keeps the rows already
     * shown rather than clearing them.
     */
    fun setData(list: ArrayList<QueryItemModel>?) {
        if (!(list.isNullOrEmpty())) {
            mData.clear()
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * A permission string that matches none of the five buttons changes no switch but still
     * triggers a full refresh. Each call updates one switch, so granting several buttons means
     * several calls.
     */
    fun setBtnPermission(show: Boolean, permission: String) {
        when (permission) {
            BtnPermission.BTN_INVENTORY_STOCK.permission -> showStock = show
            BtnPermission.BTN_INVENTORY_REPORT_LOSS.permission -> showReport = show
            BtnPermission.BTN_INVENTORY_CLEARANCE.permission -> showClearance = show
            BtnPermission.BTN_INVENTORY_TRANSFER.permission -> showTransfer = show
            BtnPermission.BTN_INVENTORY_EXIT.permission -> showExit = show
        }
        notifyDataSetChanged()
    }

    /**
     * Appends a further page of rows after the existing ones; null or empty input is ignored.
     */
    fun addData(list: ArrayList<QueryItemModel>?) {
        if (!(list.isNullOrEmpty())) {
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Every view whose visibility depends on the row is set both ways here, because recycled
     * holders keep whatever state the previous row left.
     */
    override fun onBindViewHolder(holder: PreStockQueryViewHolder, position: Int) {
        val dataModel = mData[position]
        if (TextUtils.isEmpty(dataModel.skuunit)) {
            holder.mItemPreStockSkuName.text = "${dataModel.skuname}"
        } else {
            holder.mItemPreStockSkuName.text = "${dataModel.skuname}（${dataModel.skuunit}）"
        }
        if (TextUtils.isEmpty(dataModel.skushopstatusname)) {
            holder.mItemPreStockShopStatusName.gone()
        } else {
            holder.mItemPreStockShopStatusName.show()
            holder.mItemPreStockShopStatusName.setRightText("${dataModel.skushopstatusname}")
        }
        holder.mItemPreStockBarcode.setRightText(dataModel.skucode ?: "")
        val code = dataModel.barcode ?: ""
        // Passes the index four characters before the end of the barcode to the span helper along
        // with a 1.3 scale, so a 13-character code gives a start of 9.
        holder.mItemPreStockCode.setRightSpannerText(UiUtil.setRelativeSizeSpanRed(1.3f, code.length - 4, code))
        // Shows the name when it is non-empty and otherwise falls back to the code, so a null name
        // with code "A01" shows "A01".
        holder.mItemPreStockSurface.setRightText(if (TextUtils.isEmpty(dataModel.alloclocationname)) (dataModel.alloclocationcode
                ?: "") else (dataModel.alloclocationname ?: ""))
        holder.mItemPreStockLocation.setRightText(if (TextUtils.isEmpty(dataModel.locationname)) (dataModel.locationcode
                ?: "") else (dataModel.locationname ?: ""))
        // A missing quantity is treated as "0" before formatting.
        val qty = UiUtil.centToYuanDeleteZeroString(dataModel.qtyonhand ?: "0")
        val qtyAble = UiUtil.centToYuanDeleteZeroString(dataModel.qtyusable ?: "0")
        holder.mItemPreStockQty.setRightText(qty)
        holder.mItemPreStockQty.setRightTextBlod()
        holder.mItemPreStockSkuStatus.text = dataModel.skustatusname
        // The two formatted strings are compared, so the usable row appears only when usable stock
        // differs from on-hand stock.
        if (qty == qtyAble) {
            holder.mItemPreQtyAble.gone()
        } else {
            holder.mItemPreQtyAble.show()
            holder.mItemPreQtyAble.setRightText(qtyAble)
        }
        showRtQty(holder,dataModel)
        dealLocationAndWorkShop(holder, dataModel)
        showLotButton(holder, dataModel)
        showAdjustmentButton(holder, dataModel)
        clickListener(holder, dataModel)
        // These buttons need both the row's server flag and the matching permission switch; a null
        // flag counts as false.
        holder.mItemPreClearance.show(dataModel.clearanceflag == true && showClearance)
        holder.mItemPreTransfer.show(dataModel.moveinvinflag == true && showTransfer)
        holder.mItemPreExit.show(dataModel.moveinvoutflag == true && showExit)
    }

    /**
     * The listeners are set again on every bind so each lambda captures the row currently shown in
     * this holder, not an earlier recycled one.
     */
    private fun clickListener(holder: PreStockQueryViewHolder, data: QueryItemModel) {
        holder.mItemPreStockLotDetail.click {
            loadToLotDetails(data)
        }
        holder.mItemPreStockAdjustment.click {
            loadToAdjustment(data, ActivityPreStockAdjustment.TYPE_STOCK)
        }
        holder.mItemPreLossAdjustment.click {
            loadToAdjustment(data, ActivityPreStockAdjustment.TYPE_REPORT)
        }
        holder.mItemPreClearance.click {
            loadToAdjustment(data, ActivityPreStockAdjustment.TYPE_Clearance)
        }
        holder.mItemPreTransfer.click {
            loadToAdjustment(data, ActivityPreStockAdjustment.TYPE_Transfer)
        }
        holder.mItemPreExit.click {
            loadToAdjustment(data, ActivityPreStockAdjustment.TYPE_Exit)
        }
    }

    private fun dealLocationAndWorkShop(holder: PreStockQueryViewHolder, data: QueryItemModel?) {
        // The workshop row is hidden when the name is null or empty, and its text is still set to
        // "" in that case.
        holder.mItemPreStockWorkShop.show(!TextUtils.isEmpty(data?.workshopname))
        holder.mItemPreStockWorkShop.setRightText(data?.workshopname ?: "")
        val model = WmsPreference.instance().wareHouseModel
        // Only these warehouse models show the surface location row
        if (model == WarehouseBean.MODEL_DC || model == WarehouseBean.MODEL_STORE_STAR ||
                model == WarehouseBean.MODEL_RED_START || model == WarehouseBean.MODEL_YH_HOME ||
                model == WarehouseBean.MODEL_BRAVO_STAR || model == WarehouseBean.MODEL_FRESH_MARKET) {
            holder.mItemPreStockSurface.show()
            // Null and empty codes compare equal here, so a row with neither code counts as
            // matching. A mismatch paints both location values red and gives the row a different
            // background; a match restores the normal colour and background.
            if ((data?.locationcode ?: "") == (data?.alloclocationcode ?: "")) {
                holder.mItemPreStockSurface.setRightColor(ContextCompat.getColor(mContext, R.color.black_a87))
                holder.mItemPreStockLocation.setRightColor(ContextCompat.getColor(mContext, R.color.black_a87))
                holder.itemView.setBackgroundResource(R.drawable.bg_item)
            } else {
                holder.mItemPreStockSurface.setRightColor(Color.RED)
                holder.mItemPreStockLocation.setRightColor(Color.RED)
                holder.itemView.setBackgroundResource(R.drawable.wms_yellow)
            }
        } else {
            holder.mItemPreStockSurface.gone()
        }
    }

    /**
     * The lot detail link and its icon are shown together only for rows under shelf-life
     * management.
     */
    private fun showLotButton(holder: PreStockQueryViewHolder, data: QueryItemModel?) {
        if (data?.shelflifemanagement == true) {
            holder.mItemPreStockLotDetail.visibility = View.VISIBLE
            holder.mItemIcon.show()
        } else {
            holder.mItemPreStockLotDetail.visibility = View.GONE
            holder.mItemIcon.gone()
        }
    }

    /**
     * Shows the formatted rtqty only when it is non-empty, and hides the row otherwise.
     */
    private fun showRtQty(holder: PreStockQueryViewHolder, data: QueryItemModel) {
        if (!TextUtils.isEmpty(data.rtqty)) {
            holder.mItemPreRtQty.visibility = View.VISIBLE
            holder.mItemPreRtQty.setRightText(UiUtil.centToYuanDeleteZeroString(data.rtqty))
        } else {
            holder.mItemPreRtQty.visibility = View.GONE
        }
    }

    /**
     * Each adjustment button needs both the row flag and the matching permission. A row without
     * the flag hides the button whatever the permission says.
     */
    private fun showAdjustmentButton(holder: PreStockQueryViewHolder, data: QueryItemModel?) {
        if (data?.adjustinventoryflag == true) {
            holder.mItemPreStockAdjustment.show(showStock)
        } else {
            holder.mItemPreStockAdjustment.gone()
        }
        if (data?.reportinventoryflag == true) {
            holder.mItemPreLossAdjustment.show(showReport)
        } else {
            holder.mItemPreLossAdjustment.gone()
        }
    }

    /**
     * Opens batch detail with a plain startActivity, so no result comes back to the list.
     */
    private fun loadToLotDetails(data: QueryItemModel?) {
        // Stock in the "XZZZ" workshop cannot be changed
        if (data?.workshopcode == "XZZZ") {
            UiUtil.showToast(R.string.zx_no_count_change)
            return
        }
        // The row model is passed under "INTENT_DATA", so QueryItemModel must be a type that
        // putExtra accepts.
        val nextIntent = Intent(mContext, ActivityBatchDetail::class.java)
        nextIntent.putExtra("INTENT_DATA", data)
        mContext.startActivity(nextIntent)
    }

    /**
     * The type tells the adjustment screen which of the five actions to run. FROM_QUERY marks that
     * it was opened from this list.
     */
    private fun loadToAdjustment(data: QueryItemModel?, type: Int) {
        if (data?.workshopcode == "XZZZ") {
            UiUtil.showToast(R.string.zx_no_count_change)
            return
        }
        // Uses the same "XZZZ" workshop check as the lot detail path before building the intent.
        val nextIntent = Intent(mContext, ActivityPreStockAdjustment::class.java)
        nextIntent.putExtra("FROM", ActivityPreStockAdjustment.FROM_QUERY)
        nextIntent.putExtra("INTENT_DATA", data)
        nextIntent.putExtra("TYPE", type)
        (mContext as ActivityPreStockQuery<*>).startActivityForResult(nextIntent, ConstantForActivityResult.REQUEST_CODE_ADJUST)
    }

    /**
     * The row layout is inflated against the parent without attaching it, because RecyclerView
     * adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PreStockQueryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wms_item_pre_stock_query, parent, false))

    override fun getItemCount() = mData.size

    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * layout again for every row.
     */
    class PreStockQueryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemPreStockSkuName: AppCompatTextView = itemView.findViewById(R.id.mItemPreStockSkuName)
        var mItemPreStockBarcode: LeftRightTextView = itemView.findViewById(R.id.mItemPreStockBarcode)
        var mItemPreStockLotDetail: AppCompatTextView = itemView.findViewById(R.id.mItemPreStockLotDetail)
        var mItemPreStockCode: LeftRightTextView = itemView.findViewById(R.id.mItemPreStockCode)
        var mItemPreStockSurface: LeftRightTextView = itemView.findViewById(R.id.mItemPreStockSurface)
        var mItemPreStockAdjustment: AppCompatTextView = itemView.findViewById(R.id.mItemPreStockAdjustment)
        var mItemPreLossAdjustment: AppCompatTextView = itemView.findViewById(R.id.mItemPreLossAdjustment)
        var mItemPreStockLocation: LeftRightTextView = itemView.findViewById(R.id.mItemPreStockLocation)
        var mItemPreStockQty: LeftRightTextView = itemView.findViewById(R.id.mItemPreStockQty)
        var mItemPreQtyAble: LeftRightTextView = itemView.findViewById(R.id.mItemPreQtyAble)
        var mItemPreRtQty: LeftRightTextView = itemView.findViewById(R.id.mItemPreRtQty)
        var mItemPreStockWorkShop: LeftRightTextView = itemView.findViewById(R.id.mItemPreStockWorkShop)
        var mItemPreStockSkuStatus: TextView = itemView.findViewById(R.id.mItemPreStockSkuStatus)
        var mItemIcon: IconFont = itemView.findViewById(R.id.mItemPreStockLotDetailIcon)
        var mItemPreClearance: AppCompatTextView = itemView.findViewById(R.id.mItemPreClearance)
        var mItemPreTransfer: AppCompatTextView = itemView.findViewById(R.id.mItemPreTransfer)
        var mItemPreExit: AppCompatTextView = itemView.findViewById(R.id.mItemPreExit)
        var mItemPreStockShopStatusName: LeftRightTextView = itemView.findViewById(R.id.mItemPreStockShopStatusName)
    }

}
