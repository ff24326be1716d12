/*
 * Shows a summary of the current pick task and lets the user open the task list or start picking.
 * The task is read from the YHSession "DATA_MODEL" attribute on every onResume, so the screen
 * shows whatever model is in the session when it returns to the foreground. Start picking can come
 * from the button or the Enter key. Enter is limited to one start per 1000 ms. isLoadNext turns
 * Enter handling off after a start and turns it back on in onResume.
 */
package cn.dalvotix.outbound.pickGoods.activity

import android.content.Intent
import android.view.KeyEvent

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.constant.PickTaskConstant
import cn.dalvotix.outbound.pickGoods.shop.ActivityPickExecuteShop
import kotlinx.android.synthetic.main.wms_activity_task_overview.*

/**
 * 拣货概览界面
 */

class ActivityTaskOverview<V : BaseNullView> : BaseActivity<V, BaseNullPresenter<V>>(), BaseNullView {

    // Time of the last Enter that started picking; 0 lets the first Enter through.
    private var enterTime: Long = 0
    private var isPickShop: Boolean = false
    private var mModel: ReceiveTaskResModel? = null
    // When false, Enter is passed to the default handling instead of starting picking.
    private var isLoadNext = true

    override fun createPresenter(): BaseNullPresenter<V> {
        return BaseNullPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_task_overview
    }

    private fun initView() {
        mModel = YHSession.getSession().getAttribute("DATA_MODEL") as ReceiveTaskResModel?
        setData()
    }

    private fun setData() {
        // With no model, the fields keep their layout defaults and neither button gets a click
        // listener.
        if (mModel == null) {
            return
        }

        mWaveOrderNum.setRightText(mModel?.waveno ?: "")
        mWaveOrderNum.setFakeBold()
        mTargetStorage.setRightText(mModel?.tolocationcode ?: "") //目标库位
        mTargetStorage.setFakeBold()
        mTaskGroupNum.setRightText(mModel?.taskgroupno ?: "") //任务组号
        mShopName.setRightText(getString(R.string.shop_name_content, mModel?.deliveryno, mModel?.deliveryname))
        // Kotlin string concatenation turns a null list size into the text "null".
        mTotalTaskCount.setText(getString(R.string.null_string) + mModel?.taskvolist?.size) //任务总数
        mCaseNumber.setText(UiUtil.centToYuanDeleteZeroString(mModel?.skucount) ) //件数
        mTaskProductNumber.setText(UiUtil.centToYuanDeleteZeroString(mModel?.skukindcount) ) //品种
        mTaskWeight.setText(UiUtil.centToYuanDeleteZeroString(mModel?.skuweighttotal ) )//重量
        mTaskVolume.setText(UiUtil.centToYuanDeleteZeroString(mModel?.skucubetotal ) )//体积
        mBtnCheckTaskList.setOnClickListener { checkTaskList() }
        mBtnStartPick.setOnClickListener { startPickGoods() }
    }

    override fun getToolbarTitle(): Int {
        return R.string.pick_overview
    }

    private fun startPickGoods() {
        checkIsPickShop()
        val nextIntent: Intent
        // Same strategy check as the route list: the shop strategy opens the shop execution
        // screen, and anything else opens the general one.
        if (isPickShop) {
            nextIntent = Intent(this, ActivityPickExecuteShop::class.java)
        } else {
            nextIntent = Intent(this, ActivityPickTaskExecute::class.java)
        }
        startActivity(nextIntent)
        // Unlike the route list, this screen stays open. Enter is disabled until the user comes
        // back and onResume runs.
        isLoadNext = false
    }

    private fun checkIsPickShop() {
        // isPickShop is only ever set to true here.
        if (mModel?.pickingstrategy == PickTaskConstant.PICK_STRATEGY_SHOP) {
            isPickShop = true
        }
    }

    //查看任务列表
    private fun checkTaskList() {
        this.startActivity(Intent(this, ActivityPickTaskList::class.java))

    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume also reattaches the button listeners through setData.
        initView()
        isLoadNext = true
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_ENTER && isLoadNext) {
            // Example: Enter at 5000 ms sets enterTime = 5000. A second Enter at 5600 ms gives a
            // difference of 600, which is not over 1000, so it is ignored.
            if (System.currentTimeMillis() - enterTime > 1000) {
                startPickGoods()
                enterTime = System.currentTimeMillis()
            }
            // Enter is consumed even when throttled, so it never reaches the default key handling
            // while isLoadNext is true.
            return true
        } else {
            return super.dispatchKeyEvent(event)
        }
    }
}
