/*
 * Screen where the user enters an order number or taps a receive area to fetch a dynamic stocktake
 * task group, reached through the ARouter path on the class. Both inputs go to the presenter's
 * getDynamicTask. The presenter answers through showLoading and getDynamicTaskSuccess. A group
 * with a task group id opens ActivityDynamicTaskOverView, and an empty id shows a no-task dialog.
 * The order input's state tracks each stage: searching, success or failure.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter.DynamicReceivePresenter
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicReceiveTaskView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms_native.basebean.DynamicTaskGroup
import cn.zenviro.android.sutils.extensions.click

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.DYNAMIC_STOCK")
class ActivityDynamicReceiveTask<V : DynamicReceiveTaskView> :
    BaseActivity<V, DynamicReceivePresenter<V>>(),
    DynamicReceiveTaskView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Clearing the text and resetting the state on every resume means returning from the overview
     * screen starts with an empty input.
     */
    override fun onResume() {
        super.onResume()
        findViewById<WmsInputView>(R.id.mStockInputOrder).setText("")
        findViewById<WmsInputView>(R.id.mStockInputOrder).setInputState(WmsInputView.State_INIT)
    }

    private fun initView() {
        findViewById<WmsInputView>(R.id.mStockInputOrder).setOnCompleteListener {
            // Blank input only shows a toast and sends no request.
            if (TextUtils.isEmpty(findViewById<WmsInputView>(R.id.mStockInputOrder).getInputText())) {
                UiUtil.showToast(R.string.order_can_not_null)
            } else {
                mPresenter.getDynamicTask(findViewById<WmsInputView>(R.id.mStockInputOrder).getInputText())
            }
        }
        findViewById<LinearLayout>(R.id.mStockReceiveTask).click {
            // The receive area requests with an empty order number, unlike the input path, which
            // requires text.
            mPresenter.getDynamicTask("")
        }
    }

    @SuppressLint("CommitTransaction")
    override fun getDynamicTaskSuccess(data: DynamicTaskGroup) {
        // An empty taskgroupid is handled as "no task": a timed dialog shows the message and the
        // input is marked as failed.
        if (TextUtils.isEmpty(data.taskgroupid)) {
            val bundle = Bundle()
            bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
            bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.dynamic_no_task))
            val dialog = buildWmsDialog()
            dialog.arguments = bundle
            dialog.display(supportFragmentManager)
            findViewById<WmsInputView>(R.id.mStockInputOrder).setInputState(WmsInputView.State_search_fail)
        } else {
            findViewById<WmsInputView>(R.id.mStockInputOrder).setInputState(WmsInputView.State_search_success)
            val nextIntent = Intent(this, ActivityDynamicTaskOverView::class.java)
            // The whole group is handed to the next screen as an extra under this key, so the
            // receiving activity must read the same key.
            nextIntent.putExtra("DYNAMIC_TASK_GROUP", data)
            startActivity(nextIntent)
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
            findViewById<WmsInputView>(R.id.mStockInputOrder).setInputState(WmsInputView.State_search)

        } else {
            // Ending loading always marks the input as failed; the success callback sets its own
            // state for a found or missing group.
            closeLoadingDialog()
            findViewById<WmsInputView>(R.id.mStockInputOrder).setInputState(WmsInputView.State_search_fail)
        }
    }

    override fun createPresenter(): DynamicReceivePresenter<V> {
        return DynamicReceivePresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_stock_tacking_receive
    }

    override fun getToolbarTitle(): Int {
        return R.string.dynamic_receive_title
    }
}
