/*
 * Connects detail rows to a second count: the row's stock-take button opens RollSecondStockDialog
 * carrying that row's model. A successful submit calls back into the owning activity's
 * refreshData, so the list shows the new count.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.os.Bundle
import cn.dalvotix.inwarehouse.stocktaking.roll.RollSecondStockDialog
import cn.dalvotix.inwarehouse.stocktaking.roll.adapter.RollingStockFirstTakeDetailAdapter
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockDetailModel

/**
 * 二盘明细行的事件: 点击"复盘"弹出二次盘点框, 提交成功后刷新明细列表.
 */
class StockTakeEventListener(private val activity: RollingStockSecondlyTakeDetailActivity) : RollingStockFirstTakeDetailAdapter.OnStockTakeEventListener {

    /**
     * A plain row tap has no effect; only onStockTakeClick opens the dialog.
     */
    override fun onItemClick(model: RollStockDetailModel) {
    }

    override fun onStockTakeClick(model: RollStockDetailModel) {
        val dialog = RollSecondStockDialog()
        val bundle = Bundle()
        // The row model reaches the dialog through its arguments Bundle under PARAM_KEY_DATA.
        bundle.putParcelable(RollSecondStockDialog.PARAM_KEY_DATA, model)
        dialog.arguments = bundle
        dialog.setOnRollSecondStockTakeListener(object : RollSecondStockDialog.OnRollSecondStockTakeListener {
            override fun onStockTakeSuccess() {
                // The listener holds the activity, so the reload runs on the activity that created
                // this handler.
                activity.refreshData()
            }
        })
        dialog.show(activity.supportFragmentManager, activity.DIALOG_TAG_STOCK_TAKE)
    }
}
