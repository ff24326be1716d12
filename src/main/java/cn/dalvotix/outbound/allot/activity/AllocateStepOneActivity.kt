/*
 * Collects a substation number, asks the presenter to check it against the current warehouse, and
 * on success moves on to the scan step. When input completes, initView either calls
 * requestCheckDeliverHub with the warehouse id from WmsPreference or shows a toast for empty
 * input. The presenter answers through the view callbacks. setInputViewState changes the input
 * field's state, and finishActivity closes the screen. onTaskComplete clears the field, resets it
 * to State_INIT and opens AllocateStepTwoActivity with the returned model. The Route annotation
 * registers the screen with ARouter under its path.
 */
package cn.dalvotix.outbound.allot.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.allot.presenter.AllocateStepOnePresenter
import cn.dalvotix.outbound.allot.view.AllocateStepOneView
import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * description : 调拨——填写分站号界面
 */
@Route(path = "/outbound/cn.dalvotix.outbound.SET_GOOD")
class AllocateStepOneActivity : BaseActivity<AllocateStepOneView, AllocateStepOnePresenter<AllocateStepOneView>>(), AllocateStepOneView {


    override fun createPresenter(): AllocateStepOnePresenter<AllocateStepOneView> {
        return AllocateStepOnePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    fun initView() {
        findViewById<WmsInputView>(R.id.edit_substation_num).setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(inputText: String?) {
                // TextUtils.isEmpty counts both null and "" as empty, so the !! below is reached
                // only with non-empty text.
                if (!TextUtils.isEmpty(inputText)) {
                    mPresenter.requestCheckDeliverHub(WmsPreference.instance().wareHouseId,inputText!!)
                } else UiUtil.showToast(R.string.toast_no_substation_number)
            }
        })
    }
    private fun jumpScanPage(transferModel: TransferCheckDeliverHubRes) {
        AllocateStepTwoActivity.createNewIntent(this,transferModel)
    }


    /**
     * Gives the presenter a Context for its work.
     */
    override fun ctx(): Context? {
        return this
    }

    override fun setInputViewState(state: Int) {
        val editSubstationNum = findViewById<WmsInputView>(R.id.edit_substation_num)
        editSubstationNum.setInputState(state)
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_allocate_step_one
    }

    override fun getToolbarTitle(): Int {
        return R.string.title_allot
    }

    override fun finishActivity() {
        finish()
    }

    override fun onTaskComplete(transferModel: TransferCheckDeliverHubRes) {
        // Clears and resets the field before leaving, so the screen is ready for a new number when
        // the user comes back.
        findViewById<WmsInputView>(R.id.edit_substation_num).setText("")
        findViewById<WmsInputView>(R.id.edit_substation_num).setInputState(WmsInputView.State_INIT)
        jumpScanPage(transferModel)
    }

}
