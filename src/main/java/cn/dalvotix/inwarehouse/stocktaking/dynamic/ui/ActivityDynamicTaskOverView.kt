/*
 * Shows a summary of one dynamic stocktaking task group taken from the launching intent, and
 * routes the user from it. onCreate reads the group into mTaskGroup, fills the labels and progress
 * bar, then wires two buttons. The start button asks the presenter for to-do tasks, and the answer
 * comes back through getTaskListLoading, then getTaskListSuccess or getTaskListError. The
 * check-list button opens the task list, or the completion screen once every task is finished.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter.DynamicTaskListPresenter
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicTaskListView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.resource.constant.DynamicConstant
import cn.dalvotix.wms_native.basebean.DynamicTaskGroup

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.wms_activity_dynamic_task_over_view.*

class ActivityDynamicTaskOverView<V : DynamicTaskListView> : BaseActivity<V, DynamicTaskListPresenter<V>>(), DynamicTaskListView {

    private var mTaskGroup: DynamicTaskGroup? = null

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_dynamic_task_over_view
    }

    override fun createPresenter(): DynamicTaskListPresenter<V> {
        return DynamicTaskListPresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.dynamic_over_view_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        // Null when the intent has no extras or no parcelable under this key.
        mTaskGroup = intent?.extras?.getParcelable("DYNAMIC_TASK_GROUP")

        setData()

    }

    private fun setData() {
        // finish() does not return from this method, so the lines below still run; the elvis
        // defaults give empty text and zeros.
        if (mTaskGroup == null) {
            finish()
        }

        mDynamicOrderId.setRightText(mTaskGroup?.stocktakeno ?: "")

        mDynamicTaskGroupId.setRightText(mTaskGroup?.taskgroupno ?: "")

        mTotalTaskCount.text = (mTaskGroup?.total ?: 0).toString()

        mDynamicTaskPercent.text = getString(R.string.dynamic_task_percent, mTaskGroup?.finishedcount ?: 0, mTaskGroup?.total ?: 0)

        // Integer percent of finished over total, e.g. 3 of 8 gives 0.375 * 100 = 37.5, truncated
        // to 37. With both counts 0 the division is NaN, and toInt() turns that into 0.
        mDynamicTaskProgress.progress = ((mTaskGroup?.finishedcount ?: 0).toDouble() / (mTaskGroup?.total
                ?: 0) * 100).toInt()

    }

    private fun initListener() {
        mBtnDynamicStart.setOnClickListener { getTaskByOne() }

        mDynamicCheckTaskList.setOnClickListener { loadToTaskList() }

    }

    private fun loadToTaskList() {

        // Unequal counts open the task list with the group id. Equal counts, including a missing
        // group where both default to 0, go to the completion page.
        if ((mTaskGroup?.finishedcount ?: 0) != (mTaskGroup?.total ?: 0)) {
            var intent = Intent(this, ActivityDynamicTaskList::class.java)
            intent.putExtra("DYNAMIC_TASK_GROUP_ID", mTaskGroup?.taskgroupid)
            startActivity(intent)
        } else {
            loadToComplete()
        }

    }

    private fun getTaskByOne() {
        // A missing group id throws here before any request. The result is delivered through the
        // getTaskList* callbacks below.
        mPresenter?.getTaskList(mTaskGroup?.taskgroupid
                ?: throw java.lang.NullPointerException(), DynamicConstant.FIRST_PAGE_INDEX, DynamicConstant.TASK_STATUS_TO_DO, 1)
    }

    // Members required by the view interface that this screen does not use.
    override fun setCheckData(data: String) {
    }

    override fun setCheckPosition(position: Int) {
    }

    override fun getCheckPosition(): Int {
        return -1
    }

    override fun getCtx(): Context {
        return this
    }

    // Null or empty tasks mean nothing is left to do. Otherwise the whole returned group and its
    // companyid go to the execute screen.
    override fun getTaskListSuccess(data: DynamicTaskGroup?) {
        closeLoadingDialog()
        mDynamicCheckTaskList.isClickable = true
        if (data?.tasks == null || data.tasks?.size == 0) {
            loadToComplete()
            return
        }
        var intent = Intent(this, ActivityDynamicStocktakingExeCute::class.java)
        intent.putExtra("DYNAMIC_TASK_GROUP", data)
        intent.putExtra("companyid", data.companyid ?: "")
        startActivity(intent)
    }

    // The completion page gets an intent back to ActivityDynamicReceiveTask with CLEAR_TOP, which
    // it can later use. This screen then closes.
    private fun loadToComplete() {
        var intent = Intent()
        intent.setClass(mContext, ActivityDynamicReceiveTask::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        ARouter.getInstance().build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                .withString("extra_common_complete_page_title", getString(R.string.dynamic_complete))
                .withInt("extra_common_complete_icon_id", R.string.icon_car)
                .withString("extra_common_complete_tips", getString(R.string.dynamic_complete))
                .withParcelable("extra_common_complete_jump_intent", intent)
                .navigation()
        finish()
    }

    override fun getTaskListError() {
        mDynamicCheckTaskList.isClickable = true
        closeLoadingDialog()
    }

    // Disables the check-list button while the request runs; the success and error callbacks
    // enable it again.
    override fun getTaskListLoading() {
        mDynamicCheckTaskList.isClickable = false
        showLoadingDialog()
    }

    override fun getIdString(id: Int): String {
        return getString(id)
    }

    override fun correctQtySuccess() {
    }
}
