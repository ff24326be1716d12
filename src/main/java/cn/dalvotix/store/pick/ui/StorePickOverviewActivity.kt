/*
 * Shows a summary of one pick task group and lets the user start picking it. The group id comes
 * from the intent and goes to the presenter's getTaskGroupOverview in initView. The result comes
 * back through setTaskOverviewInfo, which fills the text views and keeps the object. The start
 * button opens the details screen with extras taken from that kept object. Until the summary has
 * loaded, the button does nothing.
 */
package cn.dalvotix.store.pick.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.pick.model.StorePickTaskOverview
import cn.dalvotix.store.pick.presenter.StorePickOverviewPresenter
import cn.dalvotix.store.pick.view.StorePickOverviewView

import kotlinx.android.synthetic.main.store_activity_pick_overview.*

/**
 *  捡货任务概览
 */
class StorePickOverviewActivity<V : StorePickOverviewView> : BaseActivity<V,StorePickOverviewPresenter<V>>(),StorePickOverviewView {

    private var mTaskGroupId:String = ""
    // Null until setTaskOverviewInfo runs; loadToPickDetails checks it before building the intent.
    private var mInfo:StorePickTaskOverview? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView(){
        mTaskGroupId = intent.getStringExtra("taskgroupid") ?: ""
        if (TextUtils.isEmpty(mTaskGroupId)){
            finish()
        }
        mBtnStorePickStart.setOnClickListener{
            loadToPickDetails()
        }
        mPresenter.getTaskGroupOverview(mTaskGroupId)
    }


    /**
     *  set task group overview info
     */
    override fun setTaskOverviewInfo(info: StorePickTaskOverview) {
        setData(info)
        mInfo = info
    }

    /**
     *  开始捡货操作
     */
    private fun loadToPickDetails(){
        if (mInfo != null){
            val toPickDetails = Intent(this,StorePickDetailsActivity::class.java)
            // These extra keys match the ones StorePickDetailsActivity reads in its initView,
            // which fills its header and group id from them.
            toPickDetails.putExtra("taskgroupid",mInfo?.taskgroupid)
            toPickDetails.putExtra("orderno",mInfo?.orderno)
            toPickDetails.putExtra("sourcetypename",mInfo?.sourcetypename)
            startActivity(toPickDetails)
        }
    }

    private fun setData(info: StorePickTaskOverview) {
        mTvStorePickNo.text = getString(R.string.store_pick_order_no,info.orderno)
        mTvStorePickType.text = getString(R.string.store_pick_order_type,info.sourcetypename)
        mStorePickCount.text = info.taskcount.toString()
        // The case number, product count, weight and volume all go through
        // UiUtil.centToYuanDeleteZeroString. Only taskcount is shown with a plain toString.
        mStoreCaseNumber.text = UiUtil.centToYuanDeleteZeroString(info.skucount)
        mStorePickProductNum.text = UiUtil.centToYuanDeleteZeroString(info.skukindcount)
        mStorePickWeight.text = UiUtil.centToYuanDeleteZeroString(info.skuweighttotal)
        mStorePickVolume.text = UiUtil.centToYuanDeleteZeroString(info.skucubetotal)
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog()
        else closeLoadingDialog()
    }

    override fun createPresenter(): StorePickOverviewPresenter<V> = StorePickOverviewPresenter()

    override fun getMainContentResId(): Int = R.layout.store_activity_pick_overview

    override fun getToolbarTitle(): Int = R.string.store_pick_task_overview_title

}
