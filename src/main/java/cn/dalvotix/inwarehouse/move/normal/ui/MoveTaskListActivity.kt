/*
 * Lists the move tasks of one type, given by the intent extra move_task_type, and claims the one
 * the user selects. The adapter reports each selection through its callback into selectedTask, and
 * the receive button sends that task's group id to the presenter. A claimed task with details is
 * handed to the execute screen as the Parcelable extra move_task_info, and this screen closes. A
 * claimed task without details gets the same toast as a failed claim. Both retry clicks simply
 * request the list again.
 */
package cn.dalvotix.inwarehouse.move.normal.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.adapter.MoveTaskListAdapter
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskListModel
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel
import cn.dalvotix.inwarehouse.move.normal.presenter.MoveTaskListPresenter
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskList
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.UiUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.wms_activity_move_task_list.*

/**
 * 某一类型下可领取的移库任务: 选中一条领取, 领到的任务交给执行页.
 */
@Route(path = "/move/task/list")
class MoveTaskListActivity : BaseActivity<IMoveTaskList, MoveTaskListPresenter>(),
        IMoveTaskList, BaseNoNetOrDataClickListener {

    private var moveTaskType = 0
    // Set only by the adapter's selection callback, and cleared on every list load.
    private var selectedTask: MoveTaskListModel? = null
    private lateinit var mAdapter: MoveTaskListAdapter

    override fun createPresenter(): MoveTaskListPresenter {
        return MoveTaskListPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_move_task_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        moveTaskType = intent.getIntExtra("move_task_type", 0)
        initViews()
        mPresenter.requestTaskList(moveTaskType)
    }

    private fun initViews() {
        setTitle(R.string.move_task_category_title)
        setOnNoNetOrDataListener(this)

        mMoveTaskListRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = MoveTaskListAdapter(this)
        mAdapter.setOnDataBackIntentListener(object : MoveTaskListAdapter.OnDataBackIntentListener {
            override fun onDataBackIntent(dataModel: MoveTaskListModel?) {
                selectedTask = dataModel
            }
        })
        mMoveTaskListRecycle.adapter = mAdapter

        mBtnMoveTaskReceive.setOnClickListener {
            // With no selection the id is null, TextUtils.isEmpty returns true and only the tips
            // toast is shown, so getMoveTask always receives a non-empty id.
            val taskGroupId = selectedTask?.taskgroupid
            if (TextUtils.isEmpty(taskGroupId)) {
                UiUtil.showToast(R.string.move_task_list_select_tips)
            } else {
                mPresenter.getMoveTask(taskGroupId!!)
            }
        }
    }

    override fun onLoadDataFinished(models: List<MoveTaskListModel>) {
        // setData clears the adapter's selection, so the selected task is cleared with it.
        selectedTask = null
        // An empty list only switches to the no-data page; the adapter keeps whatever rows it had
        // behind it.
        if (models.isEmpty()) {
            setNoDataContainerVisible()
            return
        }
        setContentContainerVisible()
        mAdapter.setData(models.toMutableList())
        mAdapter.notifyDataSetChanged()
    }

    override fun onLoadDataFailed(message: String?) {
        if (!TextUtils.isEmpty(message)) UiUtil.showToast(message)
        setErrorContainerVisible()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    override fun onGetTaskSuccess(todoModel: MoveTaskToDoModel) {
        // As on the search screen, a task without details cannot be executed.
        if (todoModel.details.isNullOrEmpty()) {
            onGetTaskFailed()
            return
        }
        // The route and the move_task_info key must match what the execute screen's injector reads
        // into moveTaskTodoInfo.
        ARouter.getInstance()
                .build("/move/task/excute")
                .withParcelable("move_task_info", todoModel)
                .navigation()
        // Finishing removes this list from the back stack, so backing out of the execute screen
        // does not return to it.
        finish()
    }

    override fun onGetTaskFailed() {
        UiUtil.showToast(R.string.move_task_list_receive_failed)
    }

    override fun noDataClickListener() {
        mPresenter.requestTaskList(moveTaskType)
    }

    override fun noNetClickListener() {
        mPresenter.requestTaskList(moveTaskType)
    }
}
