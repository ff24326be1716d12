/*
 * Shows a paged, checkable list of items waiting to be loaded, for the carrier, hub, distribution
 * and dispatch taken from the launching intent, and lets the user narrow it by route, by station
 * or by a scanned package number. The current filter lives in three string fields that the
 * presenter reads through the view getters. Whichever filter is set last clears the other two, so
 * at most one is non-empty when refreshData reloads page one. Paging runs through the scroll
 * listener, which checks the next page against the presenter's total before calling loadNextPage.
 * The route and station lists arrive through setRouteList and setStationList, each with an extra
 * entry placed first, and feed bottom-sheet dialogs that are built on first use.
 */
package cn.dalvotix.outbound.deliverGoods

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.adapter.LoadedPagesAdapter
import cn.dalvotix.outbound.deliverGoods.bean.StationBean
import cn.dalvotix.outbound.deliverGoods.model.RouteInfo
import cn.dalvotix.outbound.deliverGoods.presenter.WaitLoadedPagesPresenter
import cn.dalvotix.outbound.deliverGoods.view.LoadedPagesView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.margins
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_loaded_pages.*
import java.text.MessageFormat

/**
 * 装车页面
 */
class WaitLoadedPagesActivity : BaseActivity<LoadedPagesView, WaitLoadedPagesPresenter<LoadedPagesView>>(), LoadedPagesView, View.OnClickListener {

    /**
     * Context values read once in initIntent and never changed afterwards; they are only handed
     * back to the presenter through the getters below.
     */
    private var carrierid: String? = null
    private var deliveryhubno: String? = null//分拨中心编号
    private var mDistributionId: String? = "" //分拨化配id
    private var mDistributionNo: String? = "" //分拨化配no
    private var mDispatchId: String? = null//暂存区相关id
    private var mDispatchNO: String? = null
    private lateinit var mAdapter: LoadedPagesAdapter
    /**
     * The page index starts at 1; refreshData resets it to 1 and loadNextPage increments it before
     * asking the presenter for that page.
     */
    private var mCurrentPage = 1

    /**
     * These lists are cleared and refilled in place rather than replaced, so a dialog built from
     * them later still sees current contents.
     */
    private var mRouteList = ArrayList<RouteInfo>()
    private var mStationList = ArrayList<StationBean>()

    /**
     * Each dialog is created on the first successful choose call and then reused.
     */
    private var mRouteChooseDialog: BaseCheckDialog<RouteInfo>? = null
    private var mStationChooseDialog: BaseCheckDialog<StationBean>? = null

    /**
     * These hold the current filter; the empty string is the cleared state that every search and
     * choose path writes.
     */
    private var mRouteId = ""//当前选中的线路
    private var mStationCode = ""//当前选中的站点
    private var mPackage = ""//当前要搜索的包裹号

    override fun getMainContentResId() = R.layout.wms_activity_loaded_pages
    override fun createPresenter() = WaitLoadedPagesPresenter<LoadedPagesView>()
    override fun getToolbarTitle() = R.string.wait_loaded_pages_title_no_num


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initIntent runs first, so the getters already return the intent values when initView's
        // first refreshData and list requests reach the presenter.
        initIntent()
        initView()
    }

    private fun initIntent() {
        if (intent == null) finish()
        carrierid = intent.getStringExtra("EXTRA_CARRIERTD")
        deliveryhubno = intent.getStringExtra("EXTRA_DELIVERY_HUB_NO")
        mDistributionId = intent.getStringExtra("EXTRA_DISTRIBUTION_ID")
        mDistributionNo = intent.getStringExtra("EXTRA_DISTRIBUTION_NO")
        mDispatchId = intent.getStringExtra("EXTRA_PATCH_ID")
        mDispatchNO = intent.getStringExtra("EXTRA_PATCH_NO")
    }

    fun initView() {
        mLoadedPagesRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = LoadedPagesAdapter(mPresenter)
        // The real adapter is wrapped by the pull adapter, whose footer the scroll listener and
        // endLoad switch between Loading, TheEnd and Normal.
        mLoadedPagesRecyclerView.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mLoadedPagesRecyclerView.addOnScrollListener(pullOnScrollListener)
        // Select-all applies to the rows currently loaded; refreshData unchecks it whenever the
        // list is emptied.
        mLoadCheckAll.setOnCheckedChangeListener { buttonView, isChecked ->
            mAdapter.setAllChecked(isChecked)
        }

        mLoadInstall.click {
            batchInstall()
        }
        //初始化数据加载
        refreshData()
        // Both lists are requested up front; the choose views are shown only when setRouteList or
        // setStationList receives the data.
        mPresenter.getRouteList()
        mPresenter.getStationList()

        mLoadedSearchStation.show()
        mLoadedChooseView.setChooseListener { chooseRoute() }
        mLoadedChooseView.setSingleLine()
        mLoadedLocationChoose.setChooseListener { chooseStation() }
        mLoadedLocationChoose.setSingleLine()
        mLoadedSearchStation.setOnCompleteListener { searchStation() }
        // Focus goes to the package input 200 ms later, so a scan lands there first.
        mLoadedSearchInputView.postDelayed({ UiUtil.requestViewFocus(mLoadedSearchInputView.editInputView) }, 200)
        initSearchView()
    }

    /**
     * Text in the station input becomes the station filter, and route, package and both chooser
     * labels are cleared. Empty input leaves the list unchanged.
     */
    private fun searchStation() {
        mLoadedSearchStation.setInputState(WmsInputView.State_INIT)
        val search = mLoadedSearchStation.inputText
        if (!TextUtils.isEmpty(search)) {
            mRouteId = ""
            mPackage = ""
            mLoadedLocationChoose.setContent("")
            mLoadedChooseView.setContent("")
            mStationCode = search
            refreshData()
            // Only the package input is emptied, and the station text stays selected so the next
            // scan replaces it.
            mLoadedSearchInputView.setText("")
            mLoadedSearchStation.setSelectColor(true)
            mLoadedSearchStation.editInputView.selectAll()
        }
    }

    private fun initSearchView() {
        // Package search mirrors searchStation, except that it keeps the package number and clears
        // the station input instead.
        mLoadedSearchInputView.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                mLoadedSearchInputView.setInputState(WmsInputView.State_INIT)
                val search = mLoadedSearchInputView.inputText
                if (!TextUtils.isEmpty(search)) {
                    mRouteId = ""
                    mStationCode = ""
                    mLoadedLocationChoose.setContent("")
                    mLoadedChooseView.setContent("")
                    mLoadedSearchStation.setText("")
                    mPackage = search
                    refreshData()
                    mLoadedSearchInputView.setSelectColor(true)
                    mLoadedSearchInputView.editInputView.selectAll()
                }
            }
        })
    }

    /**
     * If the station list has not arrived, this only requests it again; the user has to tap again
     * once setStationList has filled it.
     */
    private fun chooseStation() {
        if (mStationList.isEmpty()) {
            mPresenter.getStationList()
            return
        }
        if (mStationChooseDialog == null) {
            mStationChooseDialog = BaseCheckDialog<StationBean>(this, object : BaseBottomSheetView {
                override fun getCheckPosition() = -1
                override fun setCheckPosition(position: Int) {
                    mLoadedSearchInputView.setText("")
                    mPackage = ""
                    mRouteId = ""
                    // Position indexes mStationList directly, so position 0 picks the entry that
                    // setStationList placed first.
                    mStationCode = mStationList.get(position).deliveryhubno
                    mLoadedChooseView.setContent("")
                    mLoadedSearchStation.setText("")
                    refreshData()
                }

                override fun setCheckData(data: String) {
                    mLoadedLocationChoose.setContent(data)
                }
            }, mStationList)
            mStationChooseDialog?.notifyDataSetChanged(mStationList)

            mStationChooseDialog?.setTitle(getString(R.string.load_station_choose))
        }

        mStationChooseDialog?.show()
    }

    /**
     * Same flow as chooseStation, for routes; picking a route clears the package and station
     * filters and labels.
     */
    private fun chooseRoute() {
        if (mRouteList.isEmpty()) {
            mPresenter.getRouteList()
            return
        }
        if (mRouteChooseDialog == null) {
            mRouteChooseDialog = BaseCheckDialog(this, object : BaseBottomSheetView {
                override fun getCheckPosition() = -1
                override fun setCheckPosition(position: Int) {
                    mLoadedSearchInputView.setText("")
                    mPackage = ""
                    mStationCode = ""
                    mRouteId = mRouteList.get(position).id
                    mLoadedLocationChoose.setContent("")
                    mLoadedSearchStation.setText("")
                    refreshData()
                }

                override fun setCheckData(data: String) {
                    mLoadedChooseView.setContent(data)
                }
            }, mRouteList)
            mRouteChooseDialog?.notifyDataSetChanged(mRouteList)
            mRouteChooseDialog?.setTitle(getString(R.string.load_route_choose))
        }
        mRouteChooseDialog?.show()
    }


    /**
     * Nothing is sent when no row is checked; otherwise the checked items go to the presenter's
     * checkHasRePick.
     */
    private fun batchInstall() {
        if (mAdapter.getCheckItem().size == 0) {
            UiUtil.showToast(R.string.none_to_install)
        } else {
            mPresenter.checkHasRePick(mAdapter.getCheckItem())
        }

    }


    override fun refreshData() {
        // While the presenter is locked the refresh is dropped, not queued, so the filter fields
        // can already hold values the list does not yet reflect.
        if (mPresenter.mIsLock) return
        mCurrentPage = 1
        // The list is cleared before page 1 is requested, so the results start a fresh list.
        mAdapter.clear()
        mLoadCheckAll.isChecked = false
        mPresenter.loadData(mCurrentPage)
    }

    private fun loadNextPage() {
        // The same lock guard applies here; the page counter only advances when a request is
        // actually issued.
        if (mPresenter == null || mPresenter!!.mIsLock) return
        mCurrentPage++
        mPresenter.loadData(mCurrentPage)
    }

    override fun setToolbarTitle(total: Int?) {
        // Null or non-positive totals use the title without a count; for a total of 12, the value
        // is formatted into the counted title pattern.
        if ((total ?: 0) <= 0) setTitle(getString(R.string.wait_loaded_pages_title_no_num))
        else setTitle(MessageFormat.format(getString(R.string.wait_loaded_pages_title), total))
    }

    override fun setRouteList(list: MutableList<RouteInfo>) {
        mRouteList.clear()
        // A fixed entry is always inserted at index 0, ahead of the presenter's routes, and the
        // route chooser is shown and the station chooser's margins are adjusted.
        mRouteList.add(RouteInfo("", "全部线路", "", 0, ""))
        mRouteList.addAll(list)
        mLoadedChooseView.show()
        mLoadedLocationChoose.margins(0, 0, 6, 0)
    }

    override fun setStationList(list: MutableList<StationBean>) {
        mLoadedLocationChoose.show()
        mStationList.clear()
        // As with routes, a fixed entry sits at index 0 before the stations from the presenter.
        mStationList.add(StationBean("", "全部分站"))
        mStationList.addAll(list)
    }

    override fun getContext() = this

    override fun getFgManager() = supportFragmentManager

    override fun showWmsDialog() = buildWmsDialog()

    override fun getAdapter() = mAdapter


    /**
     * The presenter reads the context and the current filter through these getters; getExterno
     * returns the package number.
     */
    override fun getCarrierId() = carrierid
    override fun getDeliveryHubNo() = deliveryhubno
    override fun getDistributionId() = mDistributionId
    override fun getDistributionNo() = mDistributionNo
    override fun getExterno() = mPackage
    override fun getDispatchID() = mDispatchId
    override fun getDispatchNO() = mDispatchNO
    override fun getRoute() = mRouteId
    override fun getStation() = mStationCode

    override fun buildUnInstallCartonDialog() {
    }

    override fun showEmptyView(show: Boolean) {
        emptyView.show(show)
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog() else closeLoadingDialog()
    }

    override fun showBottomView(show: Boolean) {
        mLoadBottomView.show(show)
    }

    override fun endLoad() {
        RvFooterViewStateUtils.setFooterViewState(mContext, mLoadedPagesRecyclerView, LoadingFooter.State.Normal)
    }

    /**
     * A filter is cleared only if its input still holds text. A non-empty station input clears
     * mStationCode, but a station chosen from the dialog leaves that input empty, so it survives.
     * Both inputs are emptied afterwards.
     */
    override fun clearNo() {
        if (!TextUtils.isEmpty(mLoadedSearchInputView.inputText))
            mPackage = ""
        if (!TextUtils.isEmpty(mLoadedSearchStation.inputText))
            mStationCode = ""
        mLoadedSearchInputView.setText("")
        mLoadedSearchStation.setText("")
    }

    /**
     * The next page loads only when mCurrentPage + 1 is at most the presenter's total page count,
     * with null treated as 0. On page 2 of 3 it loads page 3; on page 3 it sets the footer to
     * TheEnd.
     */
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            // 判断是否正在刷新，如果是就直接返回
            val stata = RvFooterViewStateUtils.getFooterViewState(mLoadedPagesRecyclerView)
            // This skips a second request while the footer still shows Loading; endLoad sets it
            // back to Normal.
            if (stata === LoadingFooter.State.Loading) return
            // 还有下一页时加载，否则显示已到底
            if (mCurrentPage + 1 <= mPresenter.getTotalPage() ?: 0) {
                // 设置正在加载更多
                RvFooterViewStateUtils.setFooterViewState(mContext, mLoadedPagesRecyclerView, LoadingFooter.State.Loading)
                loadNextPage()
            } else {
                RvFooterViewStateUtils.setFooterViewState(mContext, mLoadedPagesRecyclerView, LoadingFooter.State.TheEnd)
            }
        }
    }


}
