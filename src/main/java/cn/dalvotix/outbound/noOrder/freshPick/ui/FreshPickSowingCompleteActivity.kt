/*
 * Shows the summary of a finished sowing task. initView reads the completion bean and the optional
 * task group from the intent and asks the presenter to load data for the bean. The presenter fills
 * the labels through setData. The complete button posts a "home" FlutterEvent and closes the page.
 * The back key instead reopens the detail screen with the task group and a complete flag.
 */
package cn.dalvotix.outbound.noOrder.freshPick.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.FlutterEvent
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.bean.CompleteBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.ReceiveTaskResult
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse
import cn.dalvotix.outbound.noOrder.freshPick.presenter.FreshFruitCompletePresenter
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshFruitCompleteView
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.activity_fresh_pick_sowing_complete.*

/**
 * 播种任务完成页面
 */
class FreshPickSowingCompleteActivity<V : FreshFruitCompleteView> :
        BaseActivity<V, FreshFruitCompletePresenter<V>>()
        , FreshFruitCompleteView {

    private lateinit var mBean: CompleteBean
    private var mTaskGroupBean: ReceiveTaskResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // lateinit, so the presenter call below expects this extra to be present.
        mBean = intent.getParcelableExtra("intentExtra")
        // May be null; it is passed unchanged to the detail screen on back.
        mTaskGroupBean = intent.getParcelableExtra("taskGroup")
        mPresenter.getData(mBean)
        mFreshSowingComplete.click {
            loadToHomePage()
        }
    }

    private fun loadToHomePage() {
        BusUtil.post(FlutterEvent("home"))
        finish()
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back does not just close the page; it opens the detail screen first and then finishes.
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

    override fun setData(data: TaskResponse.TaskBean) {
        // Null fields fall back to "" (or "0" for counts), so the labels never show the text
        // "null".
        mFreshCompleteName.setRightText(data.skuname ?: "")
        mFreshCompleteCode.setRightText(data.skubarcode ?: "")
        mFreshCompleteSku.text = data.skuname ?: ""
        mFreshCompleteDeliveryQty.text = "分站数量: ${data.finishedtotalcount ?: "0"}"
        // The picked quantity string, defaulting to "0", is formatted by
        // UiUtil.centToDeleteZeroString before it is shown.
        mFreshCompletePickQty.text = "分拣数量: ${UiUtil.centToDeleteZeroString(data.finishedskuqtypicked ?: "0")}"
        mFreshCompleteLocation.text = "拣选面: ${data.alloclocation ?: ""}"
    }

    override fun getToolbarTitle(): Int = R.string.fresh_pick_complete

    override fun createPresenter(): FreshFruitCompletePresenter<V> =
            FreshFruitCompletePresenter<V>()

    override fun getMainContentResId(): Int = R.layout.activity_fresh_pick_sowing_complete
}
