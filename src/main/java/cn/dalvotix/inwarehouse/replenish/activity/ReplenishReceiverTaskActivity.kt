/*
 * Entry screen for receiving a replenishment task, reached through the ARouter path on the class.
 * Tapping the breathing view asks the presenter for an automatically assigned task using the
 * stored warehouse id and user id, and the text link opens the manual input screen. A returned
 * task is passed to the overview screen, but this screen stays open, unlike the manual one. An
 * empty result shows a timed dialog with no listeners. The breathing view's animation follows
 * onResume and onStop, and its clickability follows the loading dialog.
 */
package cn.dalvotix.inwarehouse.replenish.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.presenter.ReplenishReceiverTaskPresenter
import cn.dalvotix.inwarehouse.replenish.response.ReplenishReceiveTask
import cn.dalvotix.inwarehouse.replenish.view.ReplenishReceiverTaskView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BreatheView
import cn.dalvotix.libbase.widget.view.WmsDialog

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.REPLENISH")
class ReplenishReceiverTaskActivity : BaseActivity<ReplenishReceiverTaskView, ReplenishReceiverTaskPresenter<ReplenishReceiverTaskView>>(), ReplenishReceiverTaskView {

    private var mCompanyId: String? = null
    private lateinit var mWareHouseId: String
    private lateinit var mUserName: String
    override fun createPresenter(): ReplenishReceiverTaskPresenter<ReplenishReceiverTaskView> {
        return ReplenishReceiverTaskPresenter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<BreatheView>(R.id.mReplenishBreathView).setOnClickListener {
            // Reads both lateinit fields, which initData sets after this listener is attached; a
            // tap can only arrive once onCreate has returned.
            mUserName?.let { mWareHouseId?.let { mPresenter.requestAutoReceiveTask(mWareHouseId, mUserName) } }
        }
        findViewById<TextView>(R.id.mReplenishManualInputTask).setOnClickListener {
            //开启新界面
            var nextIntent = Intent(this, ReplenishManualInputActivity::class.java)
            startActivity(nextIntent)

        }
    }

    private fun initData() {
        mUserName = WmsPreference.instance().getUserId()
        mWareHouseId = WmsPreference.instance().getWareHouseId()
    }

    override fun onRequestTaskComplete(mReplenishReceiveTask: ReplenishReceiveTask) {
        var nextIntent = Intent(this, ReplenishTaskOverViewActivity::class.java)
        nextIntent.putExtra(ReplenishConstant.REPLENISH_DETAIL_DATA, mReplenishReceiveTask)
        // No finish here, so going back returns to this screen.
        startActivity(nextIntent)
    }

    override fun showNullModelToast() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.replenish_no_task))
        buildWmsDialog().apply { setArguments(bundle) }
                .display(supportFragmentManager)

    }


    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_replenish_receive_task
    }

    override fun showLoading() {
        this.showLoadingDialog()
        // Stops the view from starting a second request while one is loading; closeLoading makes
        // it clickable again.
        findViewById<BreatheView>(R.id.mReplenishBreathView).isClickable = false

    }

    override fun closeLoading() {
        this.closeLoadingDialog()
        findViewById<BreatheView>(R.id.mReplenishBreathView).isClickable = true
    }


    override fun finishActivity() {
        this.finish()
    }

    override fun onResume() {
        super.onResume()
        // Starts the view's animation each time the screen resumes, paired with the stop in
        // onStop.
        findViewById<BreatheView>(R.id.mReplenishBreathView).onStart()

    }

    override fun onStop() {
        super.onStop()
        findViewById<BreatheView>(R.id.mReplenishBreathView).onStop()

    }

    override fun getToolbarTitle(): Int {
        return R.string.wms_replnish_receive_task
    }
}
