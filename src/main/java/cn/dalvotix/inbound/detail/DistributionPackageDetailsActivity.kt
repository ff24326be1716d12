/*
 * Shows the details of an inbound distribution package for one receipt or a list of receipt ids,
 * spread over three tabs of a ViewPager. onCreate reads the intent extras first, then builds the
 * tabs, then loads the header and asks the presenter whether closing is allowed, so the getters
 * the presenter reads already hold the caller's values. The presenter answers through the
 * IPackageDetailsView callbacks, which toggle loading, tab counts, header visibility and the close
 * button. A scanned location or SKU goes to the fragment of the current page, and onDataBackIntent
 * sends a result to the caller and finishes.
 */
package cn.dalvotix.inbound.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.detail.constants.DetailParamsConstants
import cn.dalvotix.inbound.detail.presenter.DistributionPackageDetailsPresenter
import cn.dalvotix.inbound.detail.view.IPackageDetailsView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.resource.constant.QueryExtra

import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.wms_activity_distribution_package_details.*

import java.util.ArrayList
import java.util.Locale

/**
 * Acts as the presenter's view, as the data-back listener for ViewHolderDistributionPackageDetails
 * and as the click listener for the close-receipt button.
 */
class DistributionPackageDetailsActivity : BaseActivity<IPackageDetailsView, DistributionPackageDetailsPresenter<IPackageDetailsView>>(), IPackageDetailsView,ViewHolderDistributionPackageDetails.OnDataBackIntentListener, View.OnClickListener {

    override fun createPresenter(): DistributionPackageDetailsPresenter<IPackageDetailsView> {
        return DistributionPackageDetailsPresenter()
    }

    /**
     * Adds the source page type, plus the receipt id list when it is non-empty, to the intent from
     * the view holder, then sets RESULT_OK and finishes. The container extras are returned only
     * for the inbound container source when both board number and id arrived, so the caller keeps
     * the same container, auto-create flag and receipt mode.
     */
    override fun onDataBackIntent(backIntent: Intent) {
        backIntent.putExtra("FROM_TYPE_PAGE", mFromTypePage)
        if (!mOrderIds.isEmpty()) {
            backIntent.putStringArrayListExtra("receiptids",mOrderIds)
        }
        if (mFromTypePage == DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER && mBoardNo != null && mBoardId != null) {
            backIntent.putExtra("lpncode", mBoardNo)
            backIntent.putExtra("lpnid", mBoardId)
            backIntent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
            backIntent.putExtra("extra_receipt_mode", mReceiptMode)
        }
        setResult(Activity.RESULT_OK, backIntent)
        finish()
    }

    /**
     * These positions match the order of mTitles and the ViewPager page indexes, and search and
     * the tab listener switch on them.
     */
    val POS_TYPE_ALL: Int = 0
    val POS_TYPE_HAS_COMPLETED: Int = 1
    val POS_TYPE_UNFINISHED: Int = 2
    private var mBoardId: String? = null
    // 容器号
    private var mBoardNo: String? = null
    // 页面来源类型
    private var mFromTypePage: Int? = 0
    private var mHasCompletedFragment : DistributionDetailsFragment? = null  //已完成
    private var mUnFinishedFragment : DistributionDetailsFragment? = null      //未完成
    private var mAllDetailsFragment : DistributionDetailsFragment? = null       // 全部
    /**
     * Only the page-change listener updates this, and search uses it to pick the target fragment.
     */
    private var mCurrentViewPage: Int = 0
    /**
     * Assigned in initTabData only when mTitles is non-null.
     */
    private lateinit var mPageAdapter: DistributionDetailsPageAdapter
    /**
     * Set by the tab listener and, at start, to the all-details fragment.
     */
    private var mActiveFragment: DistributionDetailsFragment? = null

    /**
     * The list order gives tab positions 0, 1 and 2, and setPageTitle appends counts to these base
     * titles.
     */
    var mTitles: MutableList<String>? = mutableListOf("全部", "已完成", "未完成")

    /**
     * Stays empty unless the intent has EXTRA_RECEIPT_ID, and is used only on the single-receipt
     * path.
     */
    private var mReceiptId: String = ""
    /**
     * When non-empty, the header uses the multi-receipt path, and the ids are returned in
     * onDataBackIntent.
     */
    private var mOrderIds: ArrayList<String> = ArrayList()

    private var mReceiptType: Int = 0
    private var mFromVirtualWhNo: String? = null
    private var isAutoCreateLpn = true
    /**
     * Starts from the stored preference and is replaced if the caller passes extra_receipt_mode.
     */
    private var mReceiptMode = WmsPreference.instance().containerReceiptMode

    /**
     * getIntentExtra must run before getHeaderInfo, because the header and permission calls read
     * the fields it fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentExtra()
        initView()
        getHeaderInfo()
    }

    fun initView() {
        setTitle(R.string.distribution_package_details_title)
        mPositionSku.editInputView.hint = getString(R.string.location_sku)
        // A limit of 3 on three pages keeps every page alive, so the fragment that search reaches
        // stays attached while the user switches tabs.
        mViewPager.offscreenPageLimit = 3
        mTablayout.addOnTabSelectedListener(onTabSelectedListener)
        mTvCloseReceipt.setOnClickListener(this)
        initTabData()
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                mCurrentViewPage = position
            }

        })
        // Completing input in the location or SKU field, for example by a scan, starts the search.
        mPositionSku.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                search()
            }

        })
    }

    /**
     * Resets the input state and shows a toast for empty input. Otherwise it calls searchSku on
     * the fragment of the current page, skipping it if that fragment was never created. It then
     * selects the text with a highlight so the next scan replaces it, and closes the keyboard.
     */
    private fun search() {
        mPositionSku.setInputState(WmsInputView.State_INIT)
        if (TextUtils.isEmpty(mPositionSku.inputText)) {
            UiUtil.showToast(R.string.please_put_product_barcode)
        } else {
            when (mCurrentViewPage) {
                POS_TYPE_ALL -> {
                    mAllDetailsFragment?.searchSku(mPositionSku.inputText)
                }
                POS_TYPE_HAS_COMPLETED -> {
                    mHasCompletedFragment?.searchSku(mPositionSku.inputText)
                }
                POS_TYPE_UNFINISHED -> {
                    mUnFinishedFragment?.searchSku(mPositionSku.inputText)
                }
            }
            mPositionSku.editInputView.setSelectAllOnFocus(true)
            mPositionSku.editInputView.highlightColor = ContextCompat.getColor(mContext, R.color.bg_input_complete)
            mPositionSku.editInputView.selectAll()

            UiUtil.closeKeyBroad(mPositionSku.editInputView)
        }
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_distribution_package_details
    }

    /**
     * Marks the input as a failed search, and the next search() resets it to the initial state.
     */
    fun searchError() {
        mPositionSku.setInputState(WmsInputView.State_search_fail)
    }

    /**
     * The container extras are read only when FROM_TYPE_PAGE is present. Otherwise the board
     * fields stay null, and the auto-create flag and receipt mode keep their defaults.
     */
    private fun getIntentExtra() {
        if (intent != null && intent.hasExtra("FROM_TYPE_PAGE")) {
            mFromTypePage = intent.getIntExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_goods)
            mBoardNo = intent.getStringExtra("lpncode")
            mBoardId = intent.getStringExtra("lpnid")
            isAutoCreateLpn = intent.getBooleanExtra("extra_auto_create_lpn", isAutoCreateLpn)
            mReceiptMode = intent.getLongExtra("extra_receipt_mode", mReceiptMode)
        }
        if (intent.hasExtra("EXTRA_RECEIPT_ID")) {
            mReceiptId = intent.getStringExtra("EXTRA_RECEIPT_ID")
        }

        // A receiptids extra replaces the empty default list, which switches the header to the
        // multi-receipt path.
        if (intent.hasExtra("receiptids")) {
            mOrderIds = intent.getStringArrayListExtra("receiptids")
        }

        // Stays 0 when the caller sends no business type.
        mReceiptType = intent.getIntExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)

        if (intent.hasExtra("fromvirtualwhno")) {
            mFromVirtualWhNo = intent.getStringExtra("fromvirtualwhno")
        }
    }

    /**
     * Uses the multi-receipt header when ids exist or the type is warehouse allocation, and the
     * single-receipt header otherwise. The permission result comes back in hasPermission.
     */
    private fun getHeaderInfo() {
        if (mOrderIds.isNotEmpty() || mReceiptType == QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) {
            detailHeaderView.getHeaderInfo(mOrderIds, mReceiptType, mFromVirtualWhNo)
        } else {
            detailHeaderView.getHeaderInfo(mReceiptId)
        }
        mPresenter.checkCloseOrderPermission()
    }

    /**
     * Only the flag is used: it sets clickability and switches between the enabled and disabled
     * styles.
     */
    override fun hasPermission(has: Boolean, permission: String) {
        mTvCloseReceipt.isClickable = has
        if (has) {
            mTvCloseReceipt.setBackgroundResource(R.drawable.wms_bg_border_blue)
            mTvCloseReceipt.setTextColor(ContextCompat.getColor(this, R.color.primary))
        } else {
            mTvCloseReceipt.setBackgroundResource(R.drawable.wms_bg_button_border_disable)
            mTvCloseReceipt.setTextColor(ContextCompat.getColor(this, R.color.black_a26))
        }
    }

    override fun getReceiptId(): String {
        return mReceiptId
    }

    override fun getContext(): Context? {
        return this
    }

    override fun getOrderIds(): ArrayList<String> {
        return mOrderIds
    }

    override fun getReceiptType(): Int {
        return mReceiptType
    }

    override fun getFromType(): Int {
        // Falls back to the container source when mFromTypePage is null.
        return mFromTypePage ?: DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER
    }

    override fun getFromVirtualWhNo(): String? {
        return mFromVirtualWhNo
    }

    /**
     * The close button is not clickable while pages load, so a close cannot start mid-load.
     */
    override fun onShowLoadedPagesLoading() {
        showLoadingDialog()
        mTvCloseReceipt.isClickable = false
    }

    /**
     * Makes the close button clickable again once loading ends.
     */
    override fun onHideLoadedPagesLoading() {
        closeLoadingDialog()
        mTvCloseReceipt.isClickable = true
    }

    override fun getPageAdapter(): DistributionDetailsPageAdapter {
        return mPageAdapter
    }

    override fun getLpnId(): String {
        // Returns an empty string when no lpnid was passed.
        return mBoardId ?: ""
    }

    /**
     * Ignores a null position or one outside the titles. For example, position 1 with num "5" sets
     * the second tab to its base title followed by "(5)".
     */
    override fun setPageTitle(position: Int?, num: String) {
        var titles = mTitles;
        if (position == null || titles == null || position>=titles!!.size) {
            return
        }
        val tab = mTablayout.getTabAt(position!!);
        if (tab != null) {
            tab.text=String.format(Locale.CHINESE, "%s(%s)", titles?.get(position), num )
        }
    }

    /**
     * Only the close-receipt button is handled, and v is assumed non-null.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.mTvCloseReceipt -> {
                showConfirmDialog()
            }
        }
    }

    /**
     * Shows a check-type dialog, and closing happens only on confirm. The batch close runs when
     * the launching intent had a receiptids extra or the type is warehouse allocation, and the
     * single-receipt close runs otherwise.
     */
    private fun showConfirmDialog() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, getString(R.string.close_the_receipt_dialog_title))
        val dialog = buildWmsDialog()
        dialog.arguments = bundle
        dialog.display(supportFragmentManager)
                .setConfirmClick(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        if (intent.hasExtra("receiptids") || mReceiptType == QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) {
                            mPresenter.closeReceipts(mOrderIds, mReceiptType, mFromVirtualWhNo)
                        } else {
                            mPresenter.closeReceipt(mReceiptId)
                        }
                    }
                })

    }

    /**
     * Creates the fragment on first call and returns that same instance afterwards, so search and
     * the tab listener share it.
     */
    fun getAllDetailsFragment(): DistributionDetailsFragment? {
        if (mAllDetailsFragment == null) {
            mAllDetailsFragment = DistributionDetailsFragment.newInstance("", POS_TYPE_ALL)
        }
        return mAllDetailsFragment
    }

    fun getHasCompletedFragment(): DistributionDetailsFragment? {
        if (mHasCompletedFragment == null) {
            mHasCompletedFragment = DistributionDetailsFragment.newInstance("1", POS_TYPE_HAS_COMPLETED)
        }
        return mHasCompletedFragment
    }

    fun getUnFinishedFragment(): DistributionDetailsFragment? {
        if (mUnFinishedFragment == null) {
            mUnFinishedFragment = DistributionDetailsFragment.newInstance("0", POS_TYPE_UNFINISHED)
        }
        return mUnFinishedFragment
    }

    /**
     * Updates mActiveFragment from the selected tab's position, and any unknown position falls
     * back to the all-details fragment.
     */
    private var onTabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {}

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabSelected(tab: TabLayout.Tab) {
            when (tab.position) {
                POS_TYPE_ALL -> {
                    mActiveFragment = getAllDetailsFragment()
                }
                POS_TYPE_HAS_COMPLETED -> {
                    mActiveFragment = getUnFinishedFragment()
                }
                POS_TYPE_UNFINISHED -> {
                    mActiveFragment = getHasCompletedFragment()
                }
                else -> {
                    mActiveFragment = getAllDetailsFragment()
                }
            }
        }}
    /**
     * Builds the adapter from mTitles and binds the TabLayout to the ViewPager so the tabs follow
     * the pages. It then marks the all-details fragment active, matching the first page.
     */
    internal fun initTabData() {
            if (mTitles != null) {
                mPageAdapter = DistributionDetailsPageAdapter(supportFragmentManager, this@DistributionPackageDetailsActivity,mTitles!!)
            }
            mViewPager.adapter = mPageAdapter
            mTablayout.setupWithViewPager(mViewPager)
        mActiveFragment = getAllDetailsFragment()
    }

    /**
     * The presenter calls these two methods to hide or show the summary header.
     */
    override fun hideHeaderView() {
        detailHeaderView.visibility = View.GONE
    }

    override fun showHeaderView() {
        detailHeaderView.visibility = View.VISIBLE
    }
}
