/*
 * On click, shows a check-type WmsDialog with the adjustment message taken from the activity's
 * strings. Only confirming it calls the presenter's excuteRollAdjustment, with the activity's
 * stockTakeId as read at confirm time.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.os.Bundle
import android.view.View
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.widget.view.WmsDialog

/**
 * 二盘明细页"调整库存"按钮: 确认后按盘点结果执行调整.
 */
class InitButtonViewsListener(private val activity: RollingStockSecondlyTakeDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dialog = activity.buildWmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, activity.getString(R.string.rolling_stocktake_adjust_msg))
        dialog.arguments = bundle
        dialog.setConfirmClick(View.OnClickListener {
            activity.mPresenter.excuteRollAdjustment(activity.stockTakeId)
        })
        dialog.display(activity.supportFragmentManager)
    }
}
