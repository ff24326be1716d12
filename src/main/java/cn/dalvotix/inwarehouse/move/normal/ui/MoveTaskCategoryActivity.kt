/*
 * Screen that lists move-task categories and opens the task list or the search screen from them.
 * The presenter is asked for categories on every onResume, so the list refreshes whenever the user
 * comes back. Results arrive in onGetCategoryDataSuccess, which stores them and redraws the
 * adapter, or in onGetCategoryDataError, which shows the error container. Tapping a category
 * routes to the task list with that category's source type, and the input row routes to the search
 * screen. The no-network and no-data retry callbacks repeat the same request.
 */
package cn.dalvotix.inwarehouse.move.normal.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.adapter.MoveTaskCategoryAdapter
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskCategoryModel
import cn.dalvotix.inwarehouse.move.normal.presenter.MoveTaskCategoryPresenter
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskCategory
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.wms_activity_move_task_category.*

@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.MOVE")
class MoveTaskCategoryActivity : BaseActivity<IMoveTaskCategory, MoveTaskCategoryPresenter>(),
        IMoveTaskCategory, BaseNoNetOrDataClickListener {
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    // Set only in onGetCategoryDataSuccess, and renderUi reads it, so the list must load before
    // anything renders.
    lateinit var categoryList: MutableList<MoveTaskCategoryModel>

    // Created in initViews during onCreate, before the first onResume request can call back into
    // renderUi.
    lateinit var mAdapter: MoveTaskCategoryAdapter


    override fun createPresenter(): MoveTaskCategoryPresenter {
        return MoveTaskCategoryPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_move_task_category
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Requesting here rather than in onCreate repeats the load after returning from the list
        // or search screen.
        initData()
    }

    private fun initData() {
        mPresenter.requestCategoryData()
    }

    private fun initViews() {
        setTitle(R.string.move_task_category_title)
        // Makes this activity the retry handler for the base class's no-network and no-data views.
        setOnNoNetOrDataListener(this)

        mMoveTaskCategoryRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = MoveTaskCategoryAdapter(this)
        mAdapter.setOnDataBackIntentListener(object : MoveTaskCategoryAdapter.OnDataBackIntentListener {
            override fun onDataBackIntent(dataModel: MoveTaskCategoryModel) {
                // A category whose tasksourcetype is null is sent as 0 under move_task_type.
                ARouter.getInstance()
                        .build("/move/task/list")
                        .withInt("move_task_type", dataModel.tasksourcetype ?: 0)
                        .navigation()
            }

        })

        // The wrapper adapter is what the RecyclerView holds, but data and click handling still go
        // through mAdapter.
        mMoveTaskCategoryRecycle.adapter = BasePullRecyclerViewAdapter(mAdapter)

        mMoveTaskCategoryInputLl.setOnClickListener {
            ARouter.getInstance()
                    .build("/move/task/search")
                    .navigation()
        }
    }

    override fun onGetCategoryDataSuccess(categorys: MutableList<MoveTaskCategoryModel>) {
        categoryList = categorys
        renderUi()
    }

    private fun renderUi() {
        // The adapter receives the same list instance, and notifyDataSetChanged then redraws every
        // row.
        mAdapter.mData = categoryList
        mAdapter.notifyDataSetChanged()
    }

    override fun onGetCategoryDataError() {
        setErrorContainerVisible()
    }

    // A retry repeats the category request, and its result comes back through the same success and
    // error callbacks.
    override fun noDataClickListener() {
        if (mPresenter == null)
            return
        mPresenter.requestCategoryData()

    }

    override fun noNetClickListener() {
        if (mPresenter == null)
            return
        mPresenter.requestCategoryData()
    }

}
