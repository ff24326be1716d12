/*
 * Lists pick tasks for one source type in a vertical RecyclerView. The type is an int extra read
 * once in initView, with 0 as the default if it is absent. Every request to the presenter's
 * getPickTaskByType passes that type. Loads run on each onResume and on retry taps of the no-data
 * or no-network placeholders. The presenter answers through setTypeTaskList, showNoData,
 * showNetError and showLoading.
 */
package cn.dalvotix.store.pick.ui

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.store.R
import cn.dalvotix.store.pick.adapter.StorePickTypeTaskAdapter
import cn.dalvotix.store.pick.model.StorePickTypeTaskList
import cn.dalvotix.store.pick.presenter.StorePickTypeTaskPresenter
import cn.dalvotix.store.pick.view.StorePickTypeTaskView

import kotlinx.android.synthetic.main.store_activity_pick_type_task_list.*

/**
 *  按来源类型的捡货任务List
 */
class StorePickTypeTaskActivity<V : StorePickTypeTaskView> : BaseActivity<V,StorePickTypeTaskPresenter<V>>(), StorePickTypeTaskView ,BaseNoNetOrDataClickListener{

    private lateinit var mAdapter:StorePickTypeTaskAdapter
    // Set from the intent in onCreate, which runs before the first onResume, so the first request
    // already uses the right type.
    private  var mType:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView(){
        mType = intent.getIntExtra("sourcetype",0)
        mAdapter = StorePickTypeTaskAdapter(this)
        mStorePickTypeList.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        mStorePickTypeList.adapter = mAdapter
        setOnNoNetOrDataListener(this)
    }

    override fun showNoData() {
        setNoDataContainerVisible()
    }

    override fun onResume() {
        super.onResume()
        // Fetching on resume refreshes the list each time the screen returns to the foreground.
        mPresenter.getPickTaskByType(mType)
    }

    override fun noDataClickListener() {
        mPresenter.getPickTaskByType(mType)
    }

    override fun noNetClickListener() {
        mPresenter.getPickTaskByType(mType)
    }

    override fun showNetError() {
        setErrorContainerVisible()
    }


    override fun setTypeTaskList(list: ArrayList<StorePickTypeTaskList.StorePickTypeTaskItem>?) {
       // The list goes straight to the adapter, null included; this screen makes no empty check of
       // its own.
       mAdapter.setData(list)
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog()
        else closeLoadingDialog()
    }

    override fun createPresenter(): StorePickTypeTaskPresenter<V> = StorePickTypeTaskPresenter()

    override fun getMainContentResId(): Int = R.layout.store_activity_pick_type_task_list

    override fun getToolbarTitle(): Int = R.string.store_receive_pick_task_title

}
