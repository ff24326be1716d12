/*
 * Runs the picking of one no-order pick task. The task's info arrives as an intent extra, and its
 * picked/total counts are shown straight away while the presenter is asked for details.
 * setOrderDetail refreshes those counts each time it is called. Only on its first call does it
 * build the two-tab pager, select a tab and wire the pager's update listener back to getDetail.
 * The execute button calls checkAllPicked, and the presenter reads the order id, sharding and
 * receipt-type getters from this view. executeSuccess closes the screen.
 */
package cn.dalvotix.outbound.noOrder.pick.ui

import android.content.Context
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.pick.adapter.NoPickFragmentAdapter
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrderInfo
import cn.dalvotix.outbound.noOrder.pick.presenter.NoOrderPickExecutePresenter
import cn.dalvotix.outbound.noOrder.pick.view.NoOrderPickExecuteView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.show

import kotlinx.android.synthetic.main.activity_no_order_pick_execute.*

/**
 * 拣货 具体执行页面
 */
class NoOrderPickExecuteActivity<V : NoOrderPickExecuteView> : BaseActivity<V, NoOrderPickExecutePresenter<V>>(),
    NoOrderPickExecuteView {

    // Created once, on the first setOrderDetail call that has non-null info. Later calls reuse it.
    private var mPageAdapter: NoPickFragmentAdapter? = null

    private var mOrderInfo: NoPickOrderInfo? = null

    // Keeps pager setup and the initial tab choice to the first detail response only.
    private var isFirst = true

    // Written by the page listener. Nothing in this class reads it.
    private var mCurrentViewPage = 0

    // Tab titles, in pager order: sort by store, sort by product.
    private val mTitles = mutableListOf("按门店分拣", "按商品分拣")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    /**
     * 初始化
     */
    private fun initView() {
        mOrderInfo = intent.getParcelableExtra("EXTRA_NO_PICK_ORDER")
        // finish() does not return from this method. The lines below still run, and their safe
        // calls fall back to "" or to the text "null".
        mOrderInfo ?: let {
            finish()
        }
        mPickExecuteNo.text = mOrderInfo?.receiptsorderno ?: ""
        mPickExecuteHouse.text = WmsPreference.instance().wareHouseCode

        // Shown as picked/total. For example, pickedLocationCount 3 and locationCount 10 give
        // "3/10".
        mPickExecuteLocation.setRightText("${mOrderInfo?.pickedLocationCount}/${mOrderInfo?.locationCount}")
        mPickExecuteSkuKind.setRightText("${mOrderInfo?.pickSkuKind}/${mOrderInfo?.skuKind}")

        mPresenter.getDetail()
    }

    /**
     * 事件监听
     */
    private fun initListener() {
        mNoPickPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mCurrentViewPage = position
            }

        })

        // The presenter checks whether everything has been picked before executing.
        mNoPickExecute.click {
            mPresenter.checkAllPicked()
        }
    }

    override fun showLoading(show: Boolean) {
        when {
            show -> showLoadingDialog()
            else -> closeLoadingDialog()
        }
    }

    override fun setExecuteBtnClickable(able: Boolean) {
        mNoPickExecute.let {
            it.isClickable = able
            it.show(able)
        }
    }

    // Takes fresh detail from the presenter, updates the counters and re-enables the execute
    // button. On the first call it also builds the pager.
    override fun setOrderDetail(data: NoPickOrderInfo) {
        mOrderInfo = data
        mPickExecuteLocation.setRightText("${mOrderInfo?.pickedLocationCount}/${mOrderInfo?.locationCount}")
        mPickExecuteSkuKind.setRightText("${mOrderInfo?.pickSkuKind}/${mOrderInfo?.skuKind}")
        if (isFirst){
            mOrderInfo?.let {
                mPageAdapter = NoPickFragmentAdapter(supportFragmentManager, it, mTitles)
                mNoPickPager.adapter = mPageAdapter
            }
            // The tab layout is bound even when mOrderInfo is null and no adapter was set.
            mNoPickTabLayout.setupWithViewPager(mNoPickPager)
            // Fragments can request a refresh. A refresh calls this method again, but isFirst is
            // then false, so the pager is not rebuilt.
            mPageAdapter?.setUpdateListener {
                mPresenter.getDetail()
            }

            // The counts are strings, parsed here with null treated as "0", and a non-numeric
            // value would throw. For example, locationCount "12" and skuKind "5" give 12 > 5, so
            // the pager opens on the product tab.
            if ((mOrderInfo?.locationCount ?: "0").toInt() > (mOrderInfo?.skuKind ?: "0").toInt() && isFirst){
                mNoPickPager.setCurrentItem(1,false)
            }
        }
        isFirst = false
        setExecuteBtnClickable(true)
    }

    // These getters feed the presenter's requests. With no order info they return "" or 0.
    override val orderId: String get() {
        return mOrderInfo?.id ?: ""
    }

    override fun createPresenter(): NoOrderPickExecutePresenter<V> {
        return NoOrderPickExecutePresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_no_order_pick_execute
    }

    override fun getToolbarTitle(): Int {
        return R.string.no_order_pick
    }

    override fun executeSuccess() {
        finish()
    }

    override val shardingKeyFieldValue: String get() {
        return mOrderInfo?.shardingkeyfieldvalue ?:""
    }

    override val shardingKeyFieldType: Int get() {
        return mOrderInfo?.shardingkeyfieldtype ?:0
    }

    override val receiptsType: Int get() {
        return mOrderInfo?.receiptstype ?:0
    }

    // Exposes the activity as a Context for the presenter.
    override val ctx: Context get() {
        return this
    }

}
