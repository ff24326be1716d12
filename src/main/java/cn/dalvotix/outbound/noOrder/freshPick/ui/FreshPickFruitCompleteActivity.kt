/*
 * Shows the completion screen for one fresh-pick task and guides the operator to hand it over. The
 * screen reads a CompleteBean and a task group from the launching intent, then passes the bean to
 * the presenter's getData. When task details arrive through setData, it fills the labels and waits
 * for the delivery hub number to be entered. A matching number opens a timed dialog, and both its
 * confirm button and its timeout post a "home" event and close the screen. A wrong or empty entry
 * shows a toast, and the back key returns to FreshPickDetailActivity marked as complete.
 */
package cn.dalvotix.outbound.noOrder.freshPick.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.FlutterEvent
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.bean.CompleteBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.ReceiveTaskResult
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse
import cn.dalvotix.outbound.noOrder.freshPick.presenter.FreshFruitCompletePresenter
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshFruitCompleteView

/**
 * 新鲜蔬果分拣完成界面
 * */
class FreshPickFruitCompleteActivity<V : FreshFruitCompleteView> : BaseActivity<V, FreshFruitCompletePresenter<V>>(), FreshFruitCompleteView {

    /**
     * Assigned in initView from the "intentExtra" extra. The cast there throws if that extra is
     * missing or is not a CompleteBean.
     */
    private lateinit var mBean: CompleteBean

    /**
     * Taken from the "taskGroup" extra and otherwise unused except when it is handed back
     * unchanged on the back key. It stays null if the extra is absent.
     */
    private var mTaskGroupBean: ReceiveTaskResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val intentExtra = intent.getParcelableExtra<Parcelable>("intentExtra")
        mBean = intentExtra as CompleteBean
        mTaskGroupBean = intent.getParcelableExtra("taskGroup")
        // This must run after mBean is assigned, because the presenter is given that bean to load
        // the task details.
        mPresenter.getData(mBean)
    }

    override fun getToolbarTitle(): Int {
        return R.string.fresh_pick_complete
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_fresh_pick_fruit_complete
    }

    override fun createPresenter(): FreshFruitCompletePresenter<V> {
        return FreshFruitCompletePresenter()
    }


    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    /**
     * Each null text field is shown as an empty string. The input listener checks the entry
     * against this same task's deliveryhubno.
     */
    override fun setData(data: TaskResponse.TaskBean) {
        findViewById<LeftRightTextView>(R.id.mFreshCompleteName).setRightText(data.deliveryhubno?: "")
        findViewById<LeftRightTextView>(R.id.mFreshCompleteCode).setRightText(data.converyname?: "")
        findViewById<TextView>(R.id.mFreshCompleteMerge).text = "请送至: ${data.converyname?: ""}"
        findViewById<TextView>(R.id.mFreshCompleteDelivery).text = "${data.deliveryhubno?: ""} - ${data.deliveryhubname?: ""}"
        findViewById<TextView>(R.id.mFreshCompleteRoute).text = "分站线路: ${data.routename?: ""}"
        findViewById<WmsMultiInputView>(R.id.mFreshCompleteInput).setCompleteListener {
            // The state is reset to STATE_INPUT before checking. Only a mismatch sets STATE_ERROR
            // again, so an empty entry just shows the toast.
            findViewById<WmsMultiInputView>(R.id.mFreshCompleteInput).setInputState(WmsMultiInputView.STATE_INPUT)
            if (TextUtils.isEmpty(findViewById<WmsMultiInputView>(R.id.mFreshCompleteInput).getInputText())) {
                UiUtil.showToast(R.string.fresh_pick_input_delivery)
            } else {
                // This is an exact string match: input "a01" does not complete a task whose
                // deliveryhubno is "A01". When deliveryhubno is null, no non-empty input can
                // match.
                if (findViewById<WmsMultiInputView>(R.id.mFreshCompleteInput).getInputText() == data?.deliveryhubno) {
                    showTimeOutDialog()
                } else {
                    UiUtil.showToast(R.string.fresh_pick_input_delivery)
                    findViewById<WmsMultiInputView>(R.id.mFreshCompleteInput).setInputState(WmsMultiInputView.STATE_ERROR)
                }
            }
        }
    }

    /**
     * The user's confirm click and the dialog's timeout both end in loadToHomePage, so the screen
     * closes either way.
     */
    private fun showTimeOutDialog() {
        val mDialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.fresh_pick_complete))
        mDialog.arguments = bundle
        mDialog.setTimeConfirmClick(View.OnClickListener {
            loadToHomePage()
        })
        mDialog.setTimeOutDismissListener(object : WmsDialog.TimeOutDismissListener {
            override fun onTimeOutDismiss() {
                loadToHomePage()
            }
        })
        mDialog.display(supportFragmentManager)
    }

    /**
     * The back key does not simply close this screen. It reopens the detail screen with the saved
     * task group and complete=true, then finishes this one.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, FreshPickDetailActivity::class.java)
            intent.putExtra("intentExtra", mTaskGroupBean)
            intent.putExtra("complete", true)
            startActivity(intent)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun loadToHomePage() {
        // The event is posted before finish, so the home navigation is requested while this
        // activity is still alive.
        BusUtil.post(FlutterEvent("home"))
        finish()
    }


}
