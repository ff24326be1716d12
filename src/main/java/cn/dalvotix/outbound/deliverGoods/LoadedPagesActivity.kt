/*
 * Shows the loaded parcels of one loading task as a paged list, using ids passed in the starting
 * intent. The presenter fills the list a page at a time and calls back into this class through the
 * view methods. Those callbacks include the title, the empty and bottom views, the loading dialog
 * and the footer state. The presenter can also read the ids and the search text through the
 * getters. A scroll listener asks for the next page until the presenter's total is reached.
 * Completing the search input reloads from page 1.
 */
package cn.dalvotix.outbound.deliverGoods

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.adapter.LoadedPagesAdapter
import cn.dalvotix.outbound.deliverGoods.bean.StationBean
import cn.dalvotix.outbound.deliverGoods.model.RouteInfo
import cn.dalvotix.outbound.deliverGoods.presenter.LoadedPagesBasePresenter
import cn.dalvotix.outbound.deliverGoods.presenter.LoadedPagesPresenter
import cn.dalvotix.outbound.deliverGoods.view.LoadedPagesView
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_loaded_pages.*

import java.text.MessageFormat

/**
 * 已装页
 */
class LoadedPagesActivity : BaseActivity<LoadedPagesView, LoadedPagesPresenter<LoadedPagesView>>(),
    LoadedPagesView, View.OnClickListener {
    /**
     * Set once in initIntent from the intent extras and handed out unchanged by the matching
     * getters.
     */
    private var deliveryhubno: String? = null//操作库位号
    private var carrierid: String? = null //承运商id
    private var mDispatchId: String? = null//装车任务id
    private var mDispatchNO: String? = null//装车任务编号
    private lateinit var mBasePullRvAdapter: BasePullRecyclerViewAdapter
    /**
     * One-based page index: refreshData resets it to 1 and only loadNextPage increments it.
     */
    private var mCurrentPage: Int = 1
    private var mDistributionId: String? = ""//配送单id
    private lateinit var mAdapter: LoadedPagesAdapter
    private val pullOnScrollListener: pullRecyclerOnScrollListener =
        object : pullRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                // A Loading footer means a page request is already running, so returning here
                // keeps one scroll from advancing mCurrentPage twice.
                val state = RvFooterViewStateUtils.getFooterViewState(mLoadedPagesRecyclerView)
                if (state === LoadingFooter.State.Loading) {
                    return
                }
                // Elvis binds tighter than <=, so a null total counts as 0 and gives TheEnd. On
                // page 2 of 3, 3 <= 3 loads the next page. On page 3, 4 <= 3 is false, so the
                // footer shows TheEnd.
                if (mCurrentPage + 1 <= mPresenter.getTotalPage() ?: 0) {
                    //loading plus
                    RvFooterViewStateUtils.setFooterViewState(
                        mContext,
                        mLoadedPagesRecyclerView,
                        LoadingFooter.State.Loading
                    )
                    // The footer stays Loading until endLoad sets it back to Normal.
                    loadNextPage()
                } else {
                    //the end
                    RvFooterViewStateUtils.setFooterViewState(
                        mContext,
                        mLoadedPagesRecyclerView,
                        LoadingFooter.State.TheEnd
                    )
                }
            }
        }

    /**
     * This page applies no route or station filter, so both getters return empty text.
     */
    override fun getRoute(): String {
        return ""
    }

    override fun getStation(): String {
        return ""
    }

    override fun setRouteList(list: MutableList<RouteInfo>) {
        // routes are not shown on this page
    }

    override fun setStationList(list: MutableList<StationBean>){
        // stations are not shown on this page
    }

    /**
     * initIntent runs first because initView starts the first load, and the id getters should
     * already hold the extras by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()
        initView()
    }

    private fun initIntent() {
        if (intent == null) {
            finish()
        }

        // Any missing extra leaves its field null, which its getter then returns.
        carrierid = intent.getStringExtra("EXTRA_CARRIERTD")
        deliveryhubno = intent.getStringExtra("EXTRA_DELIVERY_HUB_NO")//操作库位号
        mDistributionId = intent.getStringExtra("EXTRA_DISTRIBUTION_ID")//配送单id
        mDispatchId = intent.getStringExtra("EXTRA_PATCH_ID")//装车任务id
        mDispatchNO = intent.getStringExtra("EXTRA_PATCH_NO")//装车任务编号
    }

    fun initView() {
        initSearchView()
        mLoadedPagesRecyclerView.layoutManager = LinearLayoutManager(this)
        // The presenter is cast to LoadedPagesBasePresenter for the adapter, and the cast throws
        // if the presenter is not of that type.
        mAdapter =
            LoadedPagesAdapter(
                mPresenter as LoadedPagesBasePresenter<*>
            )
        // The wrapper adds the loading footer that RvFooterViewStateUtils switches between Normal,
        // Loading and TheEnd.
        mBasePullRvAdapter = BasePullRecyclerViewAdapter(mAdapter)
        mLoadedPagesRecyclerView.adapter = mBasePullRvAdapter
        mLoadedPagesRecyclerView.addOnScrollListener(pullOnScrollListener)

        // mAdapter must be assigned before this call, because refreshData clears it and a lateinit
        // read would throw.
        refreshData()
        mLoadedSearchStation.setInputState(WmsInputView.State_NO_RIGHT)
    }

    override fun refreshData() {
        val presenter = mPresenter
        // While the presenter reports a lock, the refresh is skipped and the current page and rows
        // stay as they are.
        if (presenter != null && !presenter.getMIsLock()) {
            mCurrentPage = 1
            // Old rows are cleared so that page 1 of the new result does not append to the
            // previous list.
            mAdapter.clear()
            presenter.loadData(mCurrentPage)
        }
    }

    private fun initSearchView() {
        // Empty input only shows a toast. Other input reloads from page 1, and the presenter can
        // read that text through getExterno.
        mLoadedSearchInputView.setOnCompleteListener { inputText ->
            if (!TextUtils.isEmpty(inputText)) {
                mLoadedSearchInputView.setInputState(WmsInputView.State_INIT)
                refreshData()
                mLoadedSearchInputView.setSelectColor(true)
            } else {
                UiUtil.showToast(R.string.toast_no_parcel_number)
            }
        }
    }

    override fun setToolbarTitle(total: Int?) {
        // A null or non-positive total shows the plain title. A total of 5 puts 5 into the
        // loaded_pages_title pattern.
        if ((total ?: 0) <= 0) {
            title = getString(R.string.loaded_pages_title_no_num)
        } else {
            title = MessageFormat.format(getString(R.string.loaded_pages_title), total)
        }
    }

    override fun getToolbarTitle(): Int {
        return R.string.loaded_pages_title_no_num
    }

    @SuppressLint("CommitTransaction")
    override fun buildUnInstallCartonDialog() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.uninstall_carton_success))
        val dialogFragment = buildWmsDialog()
        dialogFragment.arguments = bundle
        dialogFragment.display(this.supportFragmentManager)
    }
    private fun loadNextPage() {
        val presenter = mPresenter
        // Under the presenter lock no request is sent and mCurrentPage is not advanced, so no page
        // is skipped.
        if (presenter != null && !presenter.getMIsLock()) {
            mCurrentPage++
            presenter.loadData(mCurrentPage)
        }
    }
    override fun showEmptyView(show: Boolean) {
        emptyView.show(show)
    }
    override fun showBottomView(show: Boolean) {
        mLoadBottomView.show(show)
    }
    /**
     * Resetting the footer to Normal is what lets the next scroll to the end request another page.
     */
    override fun endLoad() {
        RvFooterViewStateUtils.setFooterViewState(
            mContext,
            mLoadedPagesRecyclerView,
            LoadingFooter.State.Normal
        )
    }
    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun getContext(): Context? {
        return this
    }

    override fun getFgManager(): FragmentManager? {
        return supportFragmentManager
    }

    override fun showWmsDialog(): WmsDialog {
        return buildWmsDialog()
    }

    override fun getAdapter(): LoadedPagesAdapter? {
        return mAdapter
    }

    /**
     * Supplies the presenter that BaseActivity holds as mPresenter.
     */
    override fun createPresenter(): LoadedPagesPresenter<LoadedPagesView> {
        return LoadedPagesPresenter()
    }

    override fun getCarrierId(): String? {
        return carrierid
    }

    override fun getDeliveryHubNo(): String? {
        return deliveryhubno
    }

    override fun getDispatchID(): String? {
        return mDispatchId
    }

    override fun getDistributionId(): String? {
        return mDistributionId

    }

    /**
     * This page has no distribution number, so the getter always returns null.
     */
    override fun getDistributionNo(): String? {
            return null

    }

    override fun getDispatchNO(): String? {
        return mDispatchNO
    }

    /**
     * Current search input text, which clearNo empties.
     */
    override fun getExterno(): String? {
        return mLoadedSearchInputView.inputText
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_loaded_pages
    }

    override fun clearNo() {
        mLoadedSearchInputView.text = ""
    }

}
