/*
 * Shows one task list inside the tabbed task screen, driven by a presenter that loads tasks and
 * operators and assigns tasks. newInstance packs a status code and a tab index into arguments, and
 * onFinishCreateView unpacks them, wires the list adapter and loads data. Claiming a task opens
 * either an operator picker or a confirmation dialog, depending on the task channel. A successful
 * assignment reloads the list. Counts flow up to the host activity through notifyModifyTitle,
 * which relabels this fragment's tab.
 */
package cn.dalvotix.inbound.putaway.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.adapter.StayOnTaskAdapter
import cn.dalvotix.inbound.putaway.bean.OperatorBean
import cn.dalvotix.inbound.putaway.bean.OperatorListBean
import cn.dalvotix.inbound.putaway.presenter.StayOnTaskPresenter
import cn.dalvotix.inbound.putaway.view.IStayOnTaskFragmentView
import cn.dalvotix.inbound.putaway.view.StayOnTaskView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseWmsFragment
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.util.ToastUtil
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.view.WmsDialog

/**
 * 待办任务
 */
class StayOnTaskFragment :
    BaseWmsFragment<IStayOnTaskFragmentView, StayOnTaskPresenter<IStayOnTaskFragmentView>>(),
    IStayOnTaskFragmentView {

    override fun createPresenter(): StayOnTaskPresenter<IStayOnTaskFragmentView> {
        return StayOnTaskPresenter()
    }


    /**
     * Filled by setOperatorList after getOperators returns; it stays null until then, and while it
     * is null the operator picker cannot open.
     */
    private var mOperators: OperatorListBean? = null


    private var mCtx: Context? = null

    private var mTaskGroupStatus: String? = null

    /**
     * Set only when the host implements StayOnTaskView; otherwise title updates are dropped.
     */
    private var mListener: StayOnTaskView? = null

    /**
     * Stays null when no arguments were given, and setPageTitle treats null as nothing to relabel.
     */
    private var mPosition: Int? = null

    private var rvPackageStayOnTask: RecyclerView? = null

    private lateinit var mAdapter: StayOnTaskAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCtx = context
        if (context is StayOnTaskView) {
            mListener = context
        }

    }

    /**
     * 请求数据
     */
    fun requestData() {
        // Returns early when there is no presenter, so a call made before the presenter exists
        // loads nothing.
        if (mPresenter == null) {
            return
        }
        // Without network only the list load is skipped, with a toast; the operator query below
        // still runs.
        if (NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {

//          加载列表数据
            mPresenter.loadData()
        } else {
            ToastUtil.showToast(R.string.network_error_retry_hint)
        }

        // Null-safe equals: a missing status compares false, so only the list with status "2"
        // fetches operators.
        if (mTaskGroupStatus.equals("2")) {
//          查询操作员列表
            mPresenter.getOperators()
        }
    }

    /**
     *
     * @param num String
     */
    override fun notifyModifyTitle(num: String) {
        mListener?.setPageTitle(mPosition, num)
    }

    override fun getContentLayout(): Int {
        return R.layout.wms_fragment_stay_on_task
    }


    override fun initContentView(layoutView: View?) {
        rvPackageStayOnTask = layoutView?.findViewById(R.id.rvPackageStayOnTask)
    }

    companion object {

        /**
         *
         * @param taskgroupstatus String
         * @param position Int
         * @return StayOnTaskFragment
         */
        fun newInstance(taskgroupstatus: String, position: Int): StayOnTaskFragment {
            val fragment = StayOnTaskFragment()
            val args = Bundle()
            args.putString("extra_taskgroupstatus", taskgroupstatus)
            args.putInt("extra_detail_position", position)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 获取数据
     */
    private fun getIntentData() {
        arguments?.let {
            // Read in onFinishCreateView before the adapter is built and before requestData, since
            // requestData checks this status.
            mTaskGroupStatus = it.getString("extra_taskgroupstatus")
            mPosition = it.getInt("extra_detail_position")
        }
    }

    override fun onFinishCreateView() {
        getIntentData()
        rvPackageStayOnTask?.layoutManager =
            LinearLayoutManager(mCtx, LinearLayoutManager.VERTICAL, false)

        // mAdapter stays unset when there is no context, and the next line would then throw on the
        // uninitialised lateinit.
        mCtx?.let { mAdapter = StayOnTaskAdapter(it, this) }
        rvPackageStayOnTask?.adapter = mAdapter
        requestData()
    }





    /**
     * 领取任务
     * @param taskChannel Int
     * @param taskGroupId String
     */
    override fun receiveTask(taskChannel: Int, taskGroupId: String) {
//      待办任务领取
        if (taskChannel == 0) {
            // Channel 0 needs the operator list to be loaded first; if it is still null, nothing
            // happens.
            mOperators?.list?.let {
                chooseDialog = BaseCheckDialog(context, object : BaseBottomSheetView {
                    override fun getCheckPosition(): Int {
                        return -1
                    }

                    override fun setCheckPosition(position: Int) {

                        // The picked row index selects the operator whose userid receives the
                        // task.
                        mPresenter.assignTask(
                            taskChannel,
                            taskGroupId,
                            it[position].userid,
                        )

                    }

                    override fun setCheckData(data: String) {
                    }
                }, it)
                chooseDialog?.notifyDataSetChanged(it)
                chooseDialog?.setTitle("作业人员选择：")
                chooseDialog?.show()
            }
        } else {
            // Any other channel asks for confirmation and, on confirm, assigns the task with an
            // empty user id.
            val dialog = WmsDialog()
            val arguments = Bundle()
            arguments.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
            arguments.putString(WmsDialog.MESSAGE, "确认指派任务给AGV吗？")
            dialog.arguments = arguments

            dialog.display(activity.getParentSupportFragmentManager())?.setCancelClick { }
                ?.setConfirmClick {
//                  领取任务
                    mPresenter.assignTask(taskChannel, taskGroupId, "")
                }
        }
    }

    private var chooseDialog:
            BaseCheckDialog<OperatorBean>? = null


    /**
     * 操作员列表
     * @param data OperatorListBean
     */
    override fun setOperatorList(data: OperatorListBean?) {
        mOperators = data
    }

    /**
     * 领取任务成功
     */
    override fun assignSuccess() {
        // Reloads the list so the assigned task's new state shows; operators are not fetched
        // again.
        mPresenter.loadData()
    }

    /**
     * 获取状态
     * @return String?
     */
    override fun getTaskGroupStatus(): String? {
        return mTaskGroupStatus
    }


    override fun getContext(): Context? {
        return mCtx
    }

    override fun getAdapter(): StayOnTaskAdapter? {
        return mAdapter
    }

    /**
     * 展示loading
     */
    override fun onShowLoadedPagesLoading() {
        super.showLoadingDialog()
    }

    /**
     * 隐藏loading
     */
    override fun onHideLoadedPagesLoading() {
        closeLoadingDialog()
    }

    override fun onDetach() {
        super.onDetach()
        // The presenter is detached and the context cleared, so getContext returns null from here
        // on.
        mPresenter.detach()
        mCtx = null
    }
}
