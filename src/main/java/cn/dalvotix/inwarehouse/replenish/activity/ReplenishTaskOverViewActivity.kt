/*
 * Shows a summary of one replenishment task group handed in through the intent, and lets the user
 * open the group's task list or start replenishment for it. onCreate reads the extra, wires the
 * two buttons, then fills the labels, calling finish when the lot number or group id is absent.
 * The start button sends the stored user id, fixed paging and status values and the group id to
 * the presenter. Its callback opens the execute screen when tasks come back, or shows a toast when
 * none do.
 */
package cn.dalvotix.inwarehouse.replenish.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.presenter.ReplenishTaskOverViewPresenter
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataList
import cn.dalvotix.inwarehouse.replenish.response.ReplenishReceiveTask
import cn.dalvotix.inwarehouse.replenish.view.ReplenishTaskOverView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import kotlinx.android.synthetic.main.wms_activity_replenish_task_overview.*

class ReplenishTaskOverViewActivity : BaseActivity<ReplenishTaskOverView, ReplenishTaskOverViewPresenter<ReplenishTaskOverView>>(), ReplenishTaskOverView {
    private lateinit var mReceiveTask: ReplenishReceiveTask
    private var userName: String? = null
    // pageSize and taskStatus start from these constants, and nothing here reassigns them, so
    // every start request sends 1 and 3.
    private val PAGE_SIZE_ONE = 1
    private val DETAIL_TASK_STATUS = 3
    private var pageSize = PAGE_SIZE_ONE
    private var taskStatus = DETAIL_TASK_STATUS
    private var taskCount:Int? = 0

    override fun createPresenter(): ReplenishTaskOverViewPresenter<ReplenishTaskOverView> {
        return ReplenishTaskOverViewPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_replenish_task_overview
    }

    override fun getToolbarTitle(): Int {
        return R.string.wms_replnish_task_over_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentExtra()
        initView()
        initData()

    }

    private fun getIntentExtra() {
        if (intent != null && intent.hasExtra(ReplenishConstant.REPLENISH_DETAIL_DATA)) {
            mReceiveTask = intent.getParcelableExtra(ReplenishConstant.REPLENISH_DETAIL_DATA) as ReplenishReceiveTask
        } else {
            finish()
        }
    }

    private fun initView() {
        mReplenishBtnCheckTaskList.setOnClickListener {
            // Opens the list only for a non-empty group id and a positive count, so a group with
            // taskcount 0 ignores the tap.
            if (!TextUtils.isEmpty(mReceiveTask.taskgroupid) && mReceiveTask.taskcount > 0) {
                var intent = Intent(this, ReplenishTaskListDetailActivity::class.java)
                intent.putExtra(ReplenishConstant.TASK_GROUP_ID, mReceiveTask.taskgroupid)
                // The group's task count is sent under PAGE_SIZE, e.g. a group of 12 tasks asks
                // the detail screen for a page size of 12.
                intent.putExtra(ReplenishConstant.PAGE_SIZE, mReceiveTask.taskcount)
                startActivity(intent)
            }
        }
        mReplenishBtnStartPick.setOnClickListener {
            // userName is only assigned at the end of initData, so a tap is ignored when no user
            // id is stored.
            if (userName != null && !TextUtils.isEmpty(mReceiveTask.taskgroupid)) {
                // The same pageSize value fills both paging parameters of the request.
                mPresenter.requestStartReplenish(userName!!, pageSize,
                        pageSize, taskStatus, mReceiveTask.taskgroupid)
            }
        }

    }


    private fun initData() {
        if (mReceiveTask!=null) {
            if (mReceiveTask.replotno != null) {
                if (mReceiveTask.taskgroupid != null) {
                    taskCount = mReceiveTask.taskcount
                    mReplenishBatchNum.setRightText(mReceiveTask.replotno)
                    mReplenishTaskGroupNum.setRightText(mReceiveTask.taskgroupno)
                    mReplenishTotalTaskCount.setText(mReceiveTask.taskcount.toString())
                    // Each quantity, weight and volume passes through the same UiUtil formatting
                    // before display; skukindcount is converted to a string first.
                    mCaseNumber.setText(UiUtil.centToYuanDeleteZeroString(mReceiveTask.skucount))
                    mTaskProductNumber.setText(UiUtil.centToYuanDeleteZeroString(mReceiveTask.skukindcount.toString()))
                    mTaskWeight.setText(UiUtil.centToYuanDeleteZeroString(mReceiveTask.skuweighttotal))
                    mTaskVolume.setText(UiUtil.centToYuanDeleteZeroString(mReceiveTask.skucubetotal))
                    mReplenishTaskGroupType.setRightText(
                        // 6：波次补货，26：闲时补货
                        when (mReceiveTask.sourcetype) {
                         // Any source type other than 6 or 26 leaves the group type label blank.
                         6 ->
                             "波次补货"
                         26 ->
                             "闲时补货"
                         else -> ""
                    })
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }else{
            finish()
        }
        // This runs even after one of the finish calls above, since finish does not return early
        // from this method.
        userName = WmsPreference.instance().userId

    }

    override fun onRequestStartReplenishComplete(dataModel: ReplenishDetailDataList) {
        // A null or empty task list counts as no work and shows the toast instead of navigating.
        if (dataModel.tasks != null && dataModel.tasks!!.isNotEmpty()) {
            var intent = Intent(this, ReplenishTaskExecuteActivity::class.java)
            intent.putExtra(ReplenishConstant.REPLENISH_TASK_LIST, dataModel)
            startActivity(intent)
        } else {
            UiUtil.showToast(getString(R.string.replenish_no_task))
        }

    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    // Lets the presenter close this screen through the view interface.
    override fun finishActivity() {
        finish()
    }


}
