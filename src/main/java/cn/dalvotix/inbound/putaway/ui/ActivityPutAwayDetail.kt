/*
 * Shows one put-away task group received by intent. It has a header with the pallet number and
 * received-vs-expected counts, plus three tabbed pages (all, completed, unfinished), each backed
 * by a lazily created PutAwayDetailFragment. On each resume the presenter reloads the data and
 * answers through loading, setDetail or getDetailError. setDetail then pushes the new model to
 * whichever fragments exist. The intent extra must be read before the pager is built, because the
 * fragment getters dereference mData.
 */
package cn.dalvotix.inbound.putaway.ui

import android.os.Bundle

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.adapter.PutAwayPageAdapter
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.inbound.putaway.presenter.PutAwayDetailPresenter
import cn.dalvotix.inbound.putaway.view.PutAwayDetailView
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil

import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.wms_activity_put_away_detail.*

import java.util.Locale

class ActivityPutAwayDetail : BaseActivity<PutAwayDetailView, PutAwayDetailPresenter<PutAwayDetailView>>(), PutAwayDetailView {

    /**
     * Tab positions, in the same order as mTitles; each fragment also receives its position as its
     * filter type.
     */
    companion object {
        const val POS_TYPE_ALL = 0
        const val POS_TYPE_HAS_COMPLETED = 1
        const val POS_TYPE_UNFINISHED = 2
    }

    private var mData: PutAwayTaskGroupModel? = null

    /**
     * Base tab titles in position order; setPageTitle appends a count to them.
     */
    var mTitles: List<String>? = mutableListOf("全部", "已完成", "未完成")
    private lateinit var mPageAdapter: PutAwayPageAdapter

    private var mActiveFragment: PutAwayDetailFragment? = null
    private var mAllDetailsFragment: PutAwayDetailFragment? = null
    private var mHasCompletedFragment: PutAwayDetailFragment? = null
    /**
     * Each stays null until its getter first runs, then is reused so setDetail can refresh it.
     */
    private var mUnFinishedFragment: PutAwayDetailFragment? = null


    override fun createPresenter(): PutAwayDetailPresenter<PutAwayDetailView> {
        return PutAwayDetailPresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.put_detail_list_title
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_put_away_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initTabData() {
        mTitles?.let {
            mPageAdapter = PutAwayPageAdapter(supportFragmentManager, this, it)
        }
        mPutAwayPager.adapter = mPageAdapter
        mPutAwayTabLayout.setupWithViewPager(mPutAwayPager)
        // The first tab is selected initially without firing onTabSelected, so the active fragment
        // is seeded here.
        mActiveFragment = getAllDetailsFragment()
    }

    private fun initView() {
        // Without the extra the activity finishes before any view setup, so the getters' mData!!
        // is never reached.
        mData = intent.getParcelableExtra(ReceiptQueryActivity.PUT_AWAY_BEAN)
        if (mData == null) {
            this.finish()
            return
        }
        setHeaderInfo()
        // A limit of 3 keeps every one of the three pages alive, so all created fragments can
        // receive setDetail updates.
        mPutAwayPager.offscreenPageLimit = 3
        mPutAwayTabLayout.addOnTabSelectedListener(onTabSelectedListener)
        initTabData()
    }


    private var onTabSelectedListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            val pos = tab.position
            // Any position outside 0 to 2 falls back to the all-details fragment.
            mActiveFragment = when (pos) {
                POS_TYPE_ALL -> getAllDetailsFragment()
                POS_TYPE_HAS_COMPLETED -> getHasCompletedFragment()
                POS_TYPE_UNFINISHED -> getUnFinishedFragment()
                else -> getAllDetailsFragment()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so data is always
        // refetched.
        getDetailList()
    }

    override fun loading() {
        this.showLoadingDialog()
    }

    override fun setDetail(data: PutAwayTaskGroupModel) {
        this.closeLoadingDialog()
        // A null or empty task list keeps the previous model and fragments unchanged; for example,
        // size 0 gives 0 > 0, which is false, but the dialog is still closed.
        if (data.tasks != null && data.tasks?.size ?: 0 > 0) {
            this.mData = data
            setHeaderInfo()

            // Only fragments already created get the update; fragments created later get the
            // current mData through newInstance.
            mAllDetailsFragment?.setData(data)
            mAllDetailsFragment?.setRefreshClosed()

            mHasCompletedFragment?.setData(data)
            mHasCompletedFragment?.setRefreshClosed()

            mUnFinishedFragment?.setData(data)
            mUnFinishedFragment?.setRefreshClosed()
        }
    }

    override fun getDetailError() {
        this.closeLoadingDialog()
    }

    private fun getDetailList() {
        mPresenter.getPutAwayDetail()
    }


    private fun setHeaderInfo() {
        // finish does not return here, so the safe calls below leave the fields showing null
        // values.
        if (mData == null) {
            this.finish()
        }
        mIconInfo.text = getString(R.string.icon_pallet_num)
        mInfoName.text = getString(R.string.put_pallet_num)
        mCancelAcceptOrderId.text = mData?.lpnno
        // Both count lines use the same two-argument format: received first, then expected, each
        // passed through UiUtil.centToYuanDeleteZeroString.
        mCancelAcceptCategory.text = getString(R.string.migo_category_results, UiUtil.centToYuanDeleteZeroString(mData?.skureceivedtypeqty),
                UiUtil.centToYuanDeleteZeroString(mData?.skutypeqty))
        mCancelAcceptCount.text = getString(R.string.migo_category_results, UiUtil.centToYuanDeleteZeroString(mData?.receivedqty), UiUtil.centToYuanDeleteZeroString(mData?.expectedqty))
    }

    fun getAllDetailsFragment(): PutAwayDetailFragment? {
        if (mAllDetailsFragment == null) {
            // Lazy creation; this throws if called before initView has stored a non-null mData.
            mAllDetailsFragment = PutAwayDetailFragment.newInstance(mData!!, POS_TYPE_ALL)
        }
        return mAllDetailsFragment
    }


    fun getHasCompletedFragment(): PutAwayDetailFragment? {
        if (mHasCompletedFragment == null) {
            mHasCompletedFragment = PutAwayDetailFragment.newInstance(mData!!, POS_TYPE_HAS_COMPLETED)
        }
        return mHasCompletedFragment
    }


    fun getUnFinishedFragment(): PutAwayDetailFragment? {
        if (mUnFinishedFragment == null) {
            mUnFinishedFragment = PutAwayDetailFragment.newInstance(mData!!, POS_TYPE_UNFINISHED)
        }
        return mUnFinishedFragment
    }


    /**
     * Sets a tab label to "title(num)"; for example, position 2 with num "5" gives 未完成(5). A null
     * or out-of-range position is ignored.
     */
    fun setPageTitle(position: Int?, num: String) {
        if (position != null && mTitles != null && position < mTitles!!.size) {
            val tab = mPutAwayTabLayout.getTabAt(position)
            if (tab != null) {

                tab.text = String.format(Locale.CHINESE, "%s(%s)", mTitles?.get(position), num)
            }
        }
    }

    /**
     * Returns an empty string when no model is held or its lpnno is null.
     */
    override fun getLpnNo(): String {
        if (mData != null) {
            return mData?.lpnno ?: ""
        }
        return ""
    }

    override fun getTaskGroupId(): String {
        if (mData != null) {
            return mData?.id ?: ""
        }
        return ""
    }

    /**
     * Exposes the activity's own presenter instance to callers instead of creating another one.
     */
    fun getDetailPresenter(): PutAwayDetailPresenter<PutAwayDetailView> {
        return mPresenter
    }
}
