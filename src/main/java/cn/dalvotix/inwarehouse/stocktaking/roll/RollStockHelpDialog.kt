/*
 * A dialog fragment that shows the help layout for the rolling stocktake detail; its confirm
 * button dismisses it.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll

import android.view.View
import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.inwarehouse.R

/**
 * 滚动盘点明细页的帮助说明.
 */
class RollStockHelpDialog : BaseDialogFragment() {

    override fun getDialogResourceId(): Int {
        return R.layout.wms_dialog_rolling_stock_help
    }

    override fun initView(rootView: View) {
        rootView.findViewById<View>(R.id.mRollHelpConfirm).setOnClickListener {
            // dismissAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            dismissAllowingStateLoss()
        }
    }
}
