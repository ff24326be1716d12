/*
 * Shows the items of one pick task group and tracks how many are finished. The group id, order
 * number and source type name arrive as intent extras. The header shows the order number and type,
 * and the presenter reads the id through getTaskGroupId. The presenter loads items with
 * getPickTaskDetails, both at start and on retry taps, and returns them through setPickDetails. It
 * can also ask isLastTask and call loadToTaskCompleted to move on to the complete screen.
 */
package cn.dalvotix.store.pick.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.store.R
import cn.dalvotix.store.common.StoreCommonCompleteActivity
import cn.dalvotix.store.pick.adapter.StorePickDetailsAdapter
import cn.dalvotix.store.pick.model.StorePickTaskDetails
import cn.dalvotix.store.pick.presenter.StorePickDetailsPresenter
import cn.dalvotix.store.pick.view.StorePickDetailsView

import kotlinx.android.synthetic.main.store_activity_pick_details.*

/**
 *  捡货详情
 */
class StorePickDetailsActivity :BaseActivity<StorePickDetailsView,StorePickDetailsPresenter<StorePickDetailsView>>(), StorePickDetailsView,BaseNoNetOrDataClickListener {

    private lateinit var mAdapter:StorePickDetailsAdapter
    private var mTaskGroupId:String = ""
    private var mOrderNo:String = ""
    private var mTaskType:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView(){
        // A missing extra becomes an empty string, so the header text and getTaskGroupId never
        // hold null.
        mTaskGroupId = intent.getStringExtra("taskgroupid") ?: ""
        mOrderNo = intent.getStringExtra("orderno") ?: ""
        mTaskType = intent.getStringExtra("sourcetypename") ?: ""
        if (TextUtils.isEmpty(mTaskGroupId)){
            finish()
        }
        setHeaderInfo()
        setOnNoNetOrDataListener(this)
        // The adapter is given the presenter as well as the context.
        mAdapter = StorePickDetailsAdapter(this, mPresenter)
        mRvStorePickDetails.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        mRvStorePickDetails.adapter = mAdapter
        mPresenter.getPickTaskDetails()
    }

    override fun showNoData() {
        setNoDataContainerVisible()
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog()
        else closeLoadingDialog()
    }

    private fun setHeaderInfo(){
        mTvStorePickNo.text = getString(R.string.store_pick_order_no,mOrderNo)
        mTvStorePickType.text = getString(R.string.store_pick_order_type,mTaskType)
    }

    /**
     * 设置数据
     */
    override fun setPickDetails(list: ArrayList<StorePickTaskDetails.StorePickTaskDetail>?) {
        if (list != null && list.isNotEmpty()){
            mAdapter.setData(list)

            // Items whose pickstatus is TASK_TYPE_DIFF or TASK_TYPE_COMPLETE both count as done.
            // For example, 5 items with 3 in those states give a title built from 3 and 5.
            var completeCount = 0
            list.forEach {
                when(it.pickstatus) {
                    StorePickDetailsAdapter.TASK_TYPE_DIFF ->  completeCount++
                    StorePickDetailsAdapter.TASK_TYPE_COMPLETE -> completeCount++
                }
            }
            setTitle(getString(R.string.store_pick_execute_title_content,completeCount,list.size))
        }else{
            // A null or empty list shows the no-data placeholder and leaves the adapter and title
            // unchanged.
            showNoData()
        }
    }


    /**
     * 判断是最后一个任务
     * 未结束的任务不超过一个
     */
    override fun isLastTask():Boolean{
        // Counts done items the same way setPickDetails does, then checks how many are left.
        var completeCount = 0
        mAdapter.getData().forEach {
            when(it.pickstatus) {
                StorePickDetailsAdapter.TASK_TYPE_DIFF ->  completeCount++
                StorePickDetailsAdapter.TASK_TYPE_COMPLETE -> completeCount++
            }
        }
        // With 5 items and 4 done, 5 - 4 = 1, so this returns true; with 3 done, 2 remain and it
        // returns false. An empty adapter gives 0 and also returns true.
        return mAdapter.getData().size - completeCount <= 1
    }

    override fun noDataClickListener() {
        mPresenter.getPickTaskDetails()
    }

    override fun noNetClickListener() {
        mPresenter.getPickTaskDetails()
    }

    override fun showNetError() {
        setErrorContainerVisible()
    }

    override fun createPresenter(): StorePickDetailsPresenter<StorePickDetailsView> = StorePickDetailsPresenter()

    override fun getMainContentResId(): Int = R.layout.store_activity_pick_details

    override fun getToolbarTitle(): Int  = R.string.store_pick_execute_title


    // Gives the presenter the group id taken from the intent, which is empty if the extra was
    // absent.
    override fun getTaskGroupId(): String = mTaskGroupId

    override fun loadToTaskCompleted() {
        loadToComplete()
    }

    // The title passes the full size for both counts, marking every item as done. "from" carries
    // FROM_PICK to the complete screen. finish() removes this screen, so Back does not return to it.
    private fun loadToComplete(){
        val toComplete = Intent(this, StoreCommonCompleteActivity::class.java)
        toComplete.putExtra("TITLE",getString(R.string.store_pick_execute_title_content,mAdapter.getData().size,mAdapter.getData().size))
        toComplete.putExtra("from", StoreCommonCompleteActivity.FROM_PICK)
        toComplete.putExtra("DESC",getString(R.string.store_pick_complete))
        startActivity(toComplete)
        finish()
    }

}
