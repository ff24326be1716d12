/*
 * Shows a paged, filterable list of invoices and drives a presenter that fetches pages and calls
 * back into the view methods below. Every refresh starts from page 1, clears the adapter and
 * loads; a refresh can come from first start, a swipe or a returned filter. Scrolling to the end
 * loads the next page while the presenter's total page count allows it. Filter values come back
 * from InvoiceLookFilterActivity through onActivityResult and are held in fields the presenter
 * reads through the getters. The footer state keeps page loads from overlapping.
 */
package cn.dalvotix.outbound.deliverGoods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.adapter.LookInvoiceAdapter
import cn.dalvotix.outbound.deliverGoods.presenter.LookInvoiceNumPresenter
import cn.dalvotix.outbound.deliverGoods.view.LookInvoiceNumView
import kotlinx.android.synthetic.main.wms_activity_look_invoice_num.*

class LookInvoiceNumActivity()
    :BaseActivity<LookInvoiceNumView, LookInvoiceNumPresenter<LookInvoiceNumView>>()
        ,LookInvoiceNumView,BaseNoNetOrDataClickListener{

    override fun createPresenter(): LookInvoiceNumPresenter<LookInvoiceNumView> {
        return LookInvoiceNumPresenter()
    }


    // Scroll listener that drives paging. It is registered on the list in initView.
    private val pullOnScrollListener = object: pullRecyclerOnScrollListener(){

        // Runs when the list scrolls to its end. A footer already in Loading means a page request
        // is in flight, so it returns without sending another. Otherwise it loads the next page
        // only if that page does not pass the presenter's total, and a null total counts as 0.
        // Example: on page 2 of 3, 3 <= 3 loads page 3; on page 3, 4 > 3 sets the footer to
        // TheEnd.
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val state = RvFooterViewStateUtils.getFooterViewState(findViewById(R.id.mLookInvoiceRecyclerView))
            if(state == LoadingFooter.State.Loading){
                return
            }
            else if(mCurrentPage + 1 <= (mPresenter.getTotalPage() ?: 0)){

                // The footer is set to Loading before the request, so further scroll events are
                // stopped by the check above.
                RvFooterViewStateUtils.setFooterViewState(mContext,findViewById(R.id.mLookInvoiceRecyclerView),LoadingFooter.State.Loading)
                loadNextPage()
            }
            else{
                RvFooterViewStateUtils.setFooterViewState(mContext,findViewById(R.id.mLookInvoiceRecyclerView),LoadingFooter.State.TheEnd)
            }


        }
    }
    private lateinit var mAdapter: LookInvoiceAdapter
    private lateinit var mBasePullRvAdapter: BasePullRecyclerViewAdapter
     // Request code for the filter screen. onActivityResult only reacts to this code.
     private var REQUEST_CODE = 2

   // Result code the filter screen must return for its values to be applied. getRESULT_OK exposes
   // it.
   private val RESULT_OK = 3

    // The presenter reads this through isRefresh(). Each refresh started from this class sets it
    // to true first.
    private var isRefresh = true

    // Page last requested. onRefresh resets it to 1, and loadNextPage raises it by one before
    // loading.
    private var mCurrentPage = 1

    // Filter values start empty. After a filter result arrives, any missing extra leaves its value
    // null. The presenter reads them through the getters below.
    private var deliveryhubno:String? =""

   private var mPlateNo:String? =""

    private var createtimestart:String? =""

    private var createtimeend:String? = ""




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    fun initView() {
        setOnNoNetOrDataListener(this)
        mLookInvoiceRecyclerView.layoutManager = LinearLayoutManager(this)

        // The pull adapter wraps this adapter and adds the loading footer whose state the scroll
        // listener reads.
        mAdapter= LookInvoiceAdapter(this,mPresenter)
        mBasePullRvAdapter = BasePullRecyclerViewAdapter(mAdapter)
        mLookInvoiceRecyclerView.adapter = mBasePullRvAdapter

        mLookInvoiceRecyclerView.addOnScrollListener(pullOnScrollListener)

        // A swipe reloads page 1 without the loading dialog. onRefreshComplete stops the swipe
        // indicator.
        swipe_look_invoice.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                setRefresh(true)
                onRefresh(false)
            }

        })
        // The first load runs last because onRefresh clears mAdapter, which must already be
        // initialized. Passing true shows the loading dialog.
        onRefresh(true)
    }



    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_look_invoice_num
    }

    override fun getToolbarTitle(): Int {
        return R.string.look_invoice_num
    }



    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wms_menu_look_invoice_filter,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when(item?.itemId){

            R.id.menu_look_invoice_filter -> {
                goToInvoiceLookFilter()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Applies the four filter extras and reloads from page 1 with the loading dialog.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            deliveryhubno = data?.getStringExtra("EXTRA_DELIVERY_HUB_ID")
            mPlateNo = data?.getStringExtra("CONSTANT_PLATE_NO")
            createtimestart = data?.getStringExtra("EXTRA_CREATE_TIME_START")
            createtimeend = data?.getStringExtra("EXTRA_CREATE_TIME_END")
            setRefresh(true)
            onRefresh(true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    private fun goToInvoiceLookFilter(){
        val intent = Intent(this,InvoiceLookFilterActivity::class.java)

        startActivityForResult(intent,REQUEST_CODE)
    }


    override fun getContext(): Context? {
        return this
    }
    override fun getAdapter(): LookInvoiceAdapter? {
        return mAdapter
    }

    // Restarts paging with page 1, an emptied adapter and then a load. With no active network
    // nothing is requested, the error view is shown, and the current list and page stay as they
    // were.
    override fun onRefresh(isShowLoding: Boolean?) {
        if(mPresenter == null){
            return
        }
        if(NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())){
            mCurrentPage =1
            mAdapter.clear()
            mPresenter.loadData(mCurrentPage,isShowLoding)
        }
        else{
            setErrorContainerVisible()
        }
    }

    override fun onRefreshComplete() {
        swipe_look_invoice.isRefreshing = false
    }

    override fun isRefresh(): Boolean? {

        return isRefresh
    }

    override fun setRefresh(isRefresh: Boolean?) {
        // A null argument throws here, because the field is a non-null Boolean.
        this.isRefresh = isRefresh!!
    }

    override fun onShowLookInvoiceNumLoading() {

        showLoadingDialog()
    }

    override fun onHideLookInvoiceNumLoading() {

        closeLoadingDialog()
    }

    override fun getDeliveryhubId(): String? {

        return deliveryhubno

    }

    override fun getCreateTimeStart(): String? {
        return createtimestart
    }

    override fun getPlateNo(): String? {
        return mPlateNo
    }

    override fun getCreateTimeEnd(): String? {
        return createtimeend
    }


    // Only called from the scroll listener, after it has checked the total page count.
    private fun loadNextPage(){
        if(mPresenter == null){
            return
        }

        mCurrentPage++
        mPresenter.loadData(mCurrentPage,false)
    }

    override fun showEmptyPage() {
        setNoDataContainerVisible()
    }

    override fun showContent() {
        setContentContainerVisible()
    }

    override fun showExceptionView() {
        setErrorContainerVisible()
    }

    // Retries the current page without resetting it, without clearing the adapter and without
    // checking the network.
    override fun noDataClickListener() {

        if(mPresenter == null){
            return
        }
        mPresenter.loadData(mCurrentPage,false)

    }

    // Same retry as noDataClickListener.
    override fun noNetClickListener() {
        if(mPresenter == null){
            return
        }
        mPresenter.loadData(mCurrentPage,false)

    }

    // Setting the footer back to Normal lets the scroll listener start a page load again.
    override fun showLoadMoreNormal() {

        RvFooterViewStateUtils.setFooterViewState(mLookInvoiceRecyclerView,LoadingFooter.State.Normal)
    }

    fun getRESULT_OK():Int{
        return RESULT_OK
    }


}
