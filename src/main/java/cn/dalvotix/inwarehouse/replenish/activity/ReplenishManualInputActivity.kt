/*
 * Lets the operator type an order number to fetch a replenishment task. When input completes, a
 * non-empty value goes to the presenter with the stored warehouse id and user id, and an empty one
 * marks the field failed and shows a toast. A returned task is passed as an extra to the task
 * overview screen and this screen closes. An empty result instead shows a timed dialog that marks
 * the field failed when it times out or is confirmed. setInput, setLoading, setComplete and
 * setError each switch the same input view to a single state.
 */
package cn.dalvotix.inwarehouse.replenish.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.presenter.ReplenishManualInputPresenter
import cn.dalvotix.inwarehouse.replenish.response.ReplenishReceiveTask
import cn.dalvotix.inwarehouse.replenish.view.ReplenishManualInpputView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog

class ReplenishManualInputActivity : BaseActivity<ReplenishManualInpputView, ReplenishManualInputPresenter<ReplenishManualInpputView>>(), ReplenishManualInpputView {
    override fun createPresenter(): ReplenishManualInputPresenter<ReplenishManualInpputView> {
        return ReplenishManualInputPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }


    private lateinit var wareHouseId: String
    /**
     * Filled from the stored user id in initData.
     */
    private lateinit var userName: String
    /**
     * The listener is attached before initData assigns the two lateinit fields, but it reads them
     * only when input completes, after onCreate has finished.
     */
    private fun initView() {
        findViewById<WmsInputView>(R.id.mReplenishManualInput).setOnCompleteListener {
            if (!TextUtils.isEmpty(it) && wareHouseId != null && userName != null) {
                mPresenter.requestManualInputTask(it!!, wareHouseId, userName)
            } else {
                setError()
                UiUtil.showToast(getString(R.string.order_can_not_null))
            }
        }
    }

    private fun initData() {
        wareHouseId = WmsPreference.instance().getWareHouseId()
        userName = WmsPreference.instance().getUserId()
    }

    override fun onRequestTaskComplete(dataModel: ReplenishReceiveTask) {
        // Resets the field to its initial state before leaving for the overview.
        setInput()
        val intent: Intent = Intent(this@ReplenishManualInputActivity, ReplenishTaskOverViewActivity::class.java)
        intent.putExtra(ReplenishConstant.REPLENISH_DETAIL_DATA, dataModel)
        startActivity(intent)
        finish()
    }

    override fun showNullModelToast() {
        val bundle: Bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.replenish_no_task))
        buildWmsDialog()
                .apply {
                    // The bundle carries the timed dialog type and the no-task message, and it is
                    // set before display so the dialog has both when shown.
                    arguments = bundle
                    setTimeOutDismissListener { setError() }
                    setTimeConfirmClick { setError() }
                }
                .display(supportFragmentManager)
    }


    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_replenish_manual_input
    }

    override fun showLoading() {
        this.showLoadingDialog()
    }

    override fun closeLoading() {
        this.closeLoadingDialog()
    }


    override fun finishActivity() {
        this.finish()
    }

    override fun getToolbarTitle(): Int {
        return R.string.wms_replnish_receive_task
    }

    override fun setComplete() {
        findViewById<WmsInputView>(R.id.mReplenishManualInput).setInputState(WmsInputView.State_search_success)
    }

    override fun setLoading() {
        findViewById<WmsInputView>(R.id.mReplenishManualInput).setInputState(WmsInputView.State_search)
    }

    override fun setError() {
        findViewById<WmsInputView>(R.id.mReplenishManualInput).setInputState(WmsInputView.State_search_fail)
    }

    override fun setInput() {
        findViewById<WmsInputView>(R.id.mReplenishManualInput).setInputState(WmsInputView.State_INIT)
    }

}
