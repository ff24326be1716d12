/*
 * Shows one filtered tab of a put-away group's tasks inside ActivityPutAwayDetail, which it casts
 * its activity to for the page title and the presenter. newInstance stores the group and a tab
 * type in the arguments, and onFinishCreateView reads them back, builds the adapter and header,
 * and filters. Pull-to-refresh asks the shared presenter to reload. setData replaces the group and
 * filters again, and setRefreshClosed stops the spinner. setData uses mAdapter, so calling it
 * before onFinishCreateView throws UninitializedPropertyAccessException. Tapping an unfinished
 * task opens the execute screen and closes the host activity.
 */
package cn.dalvotix.inbound.putaway.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.adapter.PutAwayDetailAdapter
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskModel
import cn.dalvotix.inbound.putaway.presenter.PutAwayDetailPresenter
import cn.dalvotix.inbound.putaway.view.PutAwayDetailView
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.base.BaseWmsFragment
import cn.dalvotix.libbase.widget.view.LeftRightTextView

class PutAwayDetailFragment : BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>>(), PutAwayDetailAdapter.OnTaskItemClickListener {

    private var rvPackageDetails: RecyclerView? = null

    private var refreshLayout: SwipeRefreshLayout? = null

    private var mData: PutAwayTaskGroupModel? = null

    /**
     * Tab type from the arguments, compared against the ActivityPutAwayDetail POS_TYPE constants;
     * it is 0 when no arguments are present.
     */
    private var mType: Int = 0

    private lateinit var mAdapter: PutAwayDetailAdapter

    private var presenter: PutAwayDetailPresenter<PutAwayDetailView>? = null

    companion object {
        fun newInstance(data: PutAwayTaskGroupModel, type: Int): PutAwayDetailFragment {
            val putAwayDetailFragment = PutAwayDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(ReceiptQueryActivity.PUT_AWAY_BEAN, data)
            bundle.putInt("extra_detail_position", type)
            putAwayDetailFragment.arguments = bundle
            return putAwayDetailFragment
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.wms_fragment_distribution_package_details
    }

    override fun createPresenter() = BaseNullPresenter<BaseNullView>()

    fun setData(data: PutAwayTaskGroupModel) {
        this.mData = data
        filterData()
    }

    fun setRefreshClosed() {
        refreshLayout?.isRefreshing = false
    }

    override fun initContentView(layoutView: View?) {
        rvPackageDetails = layoutView?.findViewById(R.id.rvPackageDetails)
        refreshLayout = layoutView?.findViewById(R.id.refreshLayout)
    }

    /**
     * A null status counts as unfinished, so each task lands in exactly one of the completed and
     * unfinished tabs. For example, five tasks with two complete give counts of 5, 2 and 3. An
     * unknown type yields an empty list, and the count is passed to setPageTitle as a string.
     */
    private fun filterData() {
        val tempData: ArrayList<PutAwayTaskModel> = when (mType) {
            // 全部
            ActivityPutAwayDetail.POS_TYPE_ALL -> {
                mData?.tasks ?: ArrayList()
            }
            // 完成
            ActivityPutAwayDetail.POS_TYPE_HAS_COMPLETED -> {
                ArrayList(mData?.tasks?.filter {
                    it.status != null && it.status == ActivityPutAwayExecute.TASK_COMPLETE_STATE
                } ?: emptyList())

            }
            // 未完成
            ActivityPutAwayDetail.POS_TYPE_UNFINISHED -> {
                ArrayList(mData?.tasks?.filter {
                    it.status == null || it.status != ActivityPutAwayExecute.TASK_COMPLETE_STATE
                } ?: emptyList())
            }
            else -> {
                ArrayList()
            }
        }
        (activity as ActivityPutAwayDetail).setPageTitle(mType, tempData.size.toString())
        mAdapter.setData(tempData)
    }

    /**
     * Built once from the group held at creation; setData filters the list again but does not
     * rebuild this header.
     */
    private fun setRecyclerViewHeader() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.wms_put_detail_recycler_header, rvPackageDetails, false)
        inflate.findViewById<LeftRightTextView>(R.id.mPutDetailOrderNo).setRightText(mData?.sourceno ?: "")
        inflate.findViewById<LeftRightTextView>(R.id.mPutDetailTaskNo).setRightText(mData?.groupno ?: "")
        mAdapter.setHeaderView(inflate)
    }

    /**
     * Taps on completed tasks are ignored. For any other task, the whole group and the task id go
     * to ActivityPutAwayExecute, and the detail activity is finished so that going back does not
     * return to it.
     */
    override fun onItemClick(status: Int, taskId: String) {
        // 未完成状态可以点击跳转
        if (status != ActivityPutAwayExecute.TASK_COMPLETE_STATE) {
            val intent = Intent(context, ActivityPutAwayExecute::class.java)
            intent.putExtra(ReceiptQueryActivity.PUT_AWAY_BEAN, mData)
            intent.putExtra(ActivityPutAwayExecute.TASK_ID, taskId)
            startActivity(intent)
            activity?.finish()
        }
    }

    override fun onFinishCreateView() {
        mData = arguments?.getParcelable(ReceiptQueryActivity.PUT_AWAY_BEAN)
        mType = arguments?.getInt("extra_detail_position") ?: 0
        // 获取presenter
        presenter = (activity as ActivityPutAwayDetail).getDetailPresenter()
        mAdapter = PutAwayDetailAdapter(context!!)
        mAdapter.setOnItemClickListener(this)
        rvPackageDetails?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvPackageDetails?.adapter = mAdapter
        // The spinner stays on until the host calls setRefreshClosed.
        refreshLayout?.setOnRefreshListener {
            presenter?.getPutAwayDetail()
        }
        // 设置页面头
        setRecyclerViewHeader()
        // 过滤数据
        filterData()
    }
}
