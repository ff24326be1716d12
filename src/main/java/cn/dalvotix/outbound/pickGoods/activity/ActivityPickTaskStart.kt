/*
 * Binds a scanned container to the current task group and returns it to the screen that opened
 * this one. When the scan input completes with text, a request is built from the warehouse id, the
 * session "DATA_MODEL" and the intent extras, then sent through the presenter. The presenter
 * drives the input view state through loading, bindNumSuccess and bindNumError. On success, the
 * container id and number are written back into the session model. They are also returned as a
 * result with PickTaskConstant.ResultCode, and the screen finishes.
 */
package cn.dalvotix.outbound.pickGoods.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.bean.OccupyLpnReqModel
import cn.dalvotix.outbound.pickGoods.bean.OccupyLpnResModel
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.constant.PickTaskConstant
import cn.dalvotix.outbound.pickGoods.presenter.PickTaskStartPresenter
import cn.dalvotix.outbound.pickGoods.view.PickTaskStartView
import kotlinx.android.synthetic.main.wms_activity_pick_task_start.*

class ActivityPickTaskStart<V : PickTaskStartView> : BaseActivity<V, PickTaskStartPresenter<V>>(), PickTaskStartView {

    private var mModel: ReceiveTaskResModel? = null
    private var mLpnModel: OccupyLpnResModel? = null
    // Comes from the "changeLpn" extra, is false when the extra is absent, and is forwarded as
    // changelpn.
    private var changeLpn = false
    private var mStoreId = ""
    private var mTaskId = ""

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_pick_task_start
    }

    override fun createPresenter(): PickTaskStartPresenter<V> {
        return PickTaskStartPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mStoreId = WmsPreference.instance().wareHouseId
        mModel = YHSession.getSession().getAttribute("DATA_MODEL") as ReceiveTaskResModel?
        mTaskId = intent.getStringExtra("taskId")
        changeLpn = intent.getBooleanExtra("changeLpn", false)
        // Next stays unclickable until bindNumSuccess enables it.
        mPickTaskStartNext.isClickable = false
        mPickTaskContainer.setOnCompleteListener {
            // An empty scan only shows a toast and sends no request.
            if (TextUtils.isEmpty(mPickTaskContainer.getInputText())) {
                UiUtil.showToast(getString(R.string.please_scan_container))
            } else {
                val reqModel = OccupyLpnReqModel()
                reqModel.lpnno = mPickTaskContainer.getInputText()
                reqModel.warehouseid = mStoreId
                reqModel.taskgroupid = mModel?.taskgroupid
                reqModel.taskgroupno = mModel?.taskgroupno
                reqModel.changelpn = changeLpn
                // The task id is added only when the extra carried a non-empty value.
                if (!TextUtils.isEmpty(mTaskId)) reqModel.taskid = mTaskId
                mPresenter?.occupyContainer(reqModel)
            }
        }
    }

    override fun bindNumSuccess(response: OccupyLpnResModel) {
        mLpnModel = response
        // 3: 绑定成功状态
        mPickTaskContainer.setInputState(WmsInputView.State_search_success)
        mPickTaskStartNext.isClickable = true
        mModel?.lpnid = response.lpnid
        if (mModel != null) mModel?.lpnno = mPickTaskContainer.getInputText()
        // Writing the model back lets screens that read "DATA_MODEL", such as
        // ActivityPickTaskList, see the new lpnid and lpnno.
        YHSession.getSession().putAttribute("DATA_MODEL", mModel)

        doNext(response)
    }

    override fun bindNumError() {
        // 4: 绑定失败状态
        mPickTaskContainer.setInputState(WmsInputView.State_search_fail)
    }

    override fun loading() {
        // 2: 加载中状态
        mPickTaskContainer.setInputState(WmsInputView.State_search)
    }

    // The scanned number and container id go back to the caller as extras. When response is null,
    // as with mLpnModel before any bind succeeds, TASK_LPN_ID is an empty string.
    private fun doNext(response: OccupyLpnResModel?) {
        val nextIntent = Intent()
        nextIntent.putExtra("TASK_LPN", mPickTaskContainer.getInputText())
        nextIntent.putExtra("TASK_LPN_ID", response?.lpnid ?: "")
        setResult(PickTaskConstant.ResultCode, nextIntent)
        finish()
    }

    fun pickTaskNext(view: View) {
        doNext(mLpnModel)
    }

    override fun getToolbarTitle(): Int {
        return R.string.execute_task
    }
}
