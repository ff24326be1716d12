/*
 * Shows the completion screen for a pick task group: it reads a ReceiveTaskResModel from the
 * YHSession attribute "DATA_MODEL", fills the labels from it, and finishes the task group through
 * the presenter. When mergeswitch is 2, finishing needs a scanned station that matches the model's
 * deliveryno; otherwise a button finishes it directly. The presenter reports back through
 * finishSuccess or finishError. On success, an auto-closing dialog leads to ActivityPickGoodsTask,
 * either on confirm or on timeout. Leaving with the back key needs two presses within two seconds.
 */
package cn.dalvotix.outbound.pickGoods.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.constant.PickTaskConstant
import cn.dalvotix.outbound.pickGoods.presenter.PickCompletePresenter
import cn.dalvotix.outbound.pickGoods.view.PickCompleteView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

/**
 * PAGE_NAME: 拣货任务组完成页
 */
class ActivityPickTaskComplete<V : PickCompleteView> : BaseActivity<V, PickCompletePresenter<V>>(), PickCompleteView {

    /**
     * Time in milliseconds of the last back press that armed the exit; starting at 0 means the
     * first press always arms rather than leaves.
     */
    private var exitTime = 0L
    private var mModel: ReceiveTaskResModel? = null

    override fun createPresenter(): PickCompletePresenter<V> {
        return PickCompletePresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_pick_task_complete
    }

    override fun getToolbarTitle(): Int {
        return R.string.pick_task_complete
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The session attribute must be set before this screen opens; if it is missing, mModel is
        // null and every template below renders the text "null".
        mModel = YHSession.getSession().getAttribute("DATA_MODEL") as ReceiveTaskResModel?
        if (mModel?.pickingstrategy == PickTaskConstant.PICK_STRATEGY_SHOP) {
            // Hides the container line for the shop strategy; its text is still set on the next
            // line.
            findViewById<TextView>(R.id.mTaskCompleteContainerNum).visibility = View.GONE
        }
        // A null lpnno becomes the literal "null" through toString().
        findViewById<TextView>(R.id.mTaskCompleteContainerNum).text =
            getString(R.string.container_content, mModel?.lpnno.toString() + "")
        // A non-empty convergejoin takes precedence over tolocationcode as the destination.
        if (TextUtils.isEmpty(mModel?.convergejoin)) {
            findViewById<TextView>(R.id.mTaskCompleteTarget).text =
                getString(R.string.please_send_to, "${mModel?.tolocationcode}")
        } else {
            findViewById<TextView>(R.id.mTaskCompleteTarget).text =
                getString(R.string.please_send_to, "${mModel?.convergejoin}")
        }
        // Without joined delivery names, show the single delivery number and name; otherwise one name per line
        if (TextUtils.isEmpty(mModel?.deliverynamejoin)) {
            findViewById<TextView>(R.id.mTaskLocationName).text =
                getString(R.string.shop_name_content, "${mModel?.deliveryno}", "${mModel?.deliveryname}")
        } else {
            // Splits the comma-joined names onto separate lines, e.g. "A,B" becomes "A\nB".
            val deliveryNamejoin = mModel?.deliverynamejoin ?: ""
            val deliveryNameStr = deliveryNamejoin.replace(",", "\n")
            findViewById<TextView>(R.id.mTaskLocationName).text = deliveryNameStr
        }
        // The same task count fills both placeholders, so the title always reads as all tasks
        // complete.
        title = getString(R.string.title_select_complete, mModel?.taskvolist?.size, mModel?.taskvolist?.size)
        findViewById<TextView>(R.id.mWaveOrderCode).text = getString(R.string.pick_Wave, "${mModel?.waveno}")
        findViewById<TextView>(R.id.mPickRouteName).text = getString(R.string.pick_route, "${mModel?.routenamejoin}")
        // The route line is shown only when routenamejoin is neither null nor empty.
        findViewById<TextView>(R.id.mPickRouteName)?.show(!TextUtils.isEmpty(mModel?.routenamejoin))
        findViewById<WmsInputView>(R.id.mStationConfirm).setOnCompleteListener { stationConfirm() }
        // Mode 2 requires a station scan and hides the direct completion button; any other value,
        // including null, shows the button instead.
        if (mModel?.mergeswitch == 2) {
            findViewById<LinearLayout>(R.id.mStationLl).show()
            findViewById<TextView>(R.id.mBtnTaskComplete).gone()
        } else {
            findViewById<LinearLayout>(R.id.mStationLl).gone()
            findViewById<TextView>(R.id.mBtnTaskComplete).show()
        }
        findViewById<TextView>(R.id.mBtnTaskComplete).click {
            // An empty id is sent when the model or its taskgroupid is missing.
            val taskGroupId = mModel?.taskgroupid ?: ""
            mPresenter.finishTaskGroup(taskGroupId)
        }
    }

    /**
     * 网口确认
     */
    private fun stationConfirm() {
        // Entered when the input view reports completion, which can only happen while the station
        // row is visible.
        val station = findViewById<WmsInputView>(R.id.mStationConfirm).getInputText()
        if (station.isEmpty()) {
            UiUtil.showToast(R.string.station_input_please)
        } else {
            findViewById<WmsInputView>(R.id.mStationConfirm).setInputState(WmsInputView.State_search)
            //对比网店
            if (station == mModel?.deliveryno) {
                val taskGroupId = mModel?.taskgroupid ?: ""
                mPresenter.finishTaskGroup(taskGroupId)
            } else {
                UiUtil.showToast(R.string.pick_station_error)
                findViewById<WmsInputView>(R.id.mStationConfirm).setInputState(WmsInputView.State_search_fail)
            }
        }
    }

    /**
     * 任务组完成成功回调
     */
    override fun finishSuccess() {
        // Called by the presenter after finishTaskGroup succeeds; marks the station input as
        // successful before the dialog opens.
        findViewById<WmsInputView>(R.id.mStationConfirm).setInputState(WmsInputView.State_search_success)
        showTimeOut()
    }

    /**
     * 任务组完成失败回调
     */
    override fun finishError() {
        findViewById<WmsInputView>(R.id.mStationConfirm).setInputState(WmsInputView.State_search_fail)
    }

    /**
     * 弹出自动关闭的弹框
     */
    @SuppressLint("CommitTransaction")
    private fun showTimeOut() {
        val wmsDialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.select_product_completed))
        wmsDialog.arguments = bundle
        // Both the confirm click and the timeout route to the same navigation.
        wmsDialog.setTimeConfirmClick { toNext() }
        wmsDialog.setTimeOutDismissListener { toNext() }
        wmsDialog.display(supportFragmentManager)
    }

    /**
     * 跳转下一页
     */
    private fun toNext() {
        val intent = Intent(this, ActivityPickGoodsTask::class.java)
        startActivity(intent)
        // Finishing removes this screen, so going back from the task list does not return here.
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: with exitTime 0, a press at 10000 only arms; a second press at 11500 (1500
            // ms later) leaves, while one at 12500 (2500 ms later) just re-arms.
            if (System.currentTimeMillis() - exitTime > 2000) {
                exitTime = System.currentTimeMillis()
            } else {
                startActivity(Intent(Intent(this, ActivityPickGoodsTask::class.java)))
                finish()
            }
            // Consumes every back press, so the default back handling never closes this screen.
            return true
        }
        // Keys other than back, and non-down actions, keep the default behaviour.
        return super.onKeyDown(keyCode, event)
    }
}
