/*
 * Shows an existing loss report order and lets the user edit its product lines, change its reason,
 * add products and confirm it. initView reads the order id from the intent and asks the presenter
 * for the order detail and the list of reasons. Results come back through the
 * FillReportedLossListView callbacks: setReportOrderInfo fills the header and the adapter, and
 * setReportTypeList fills the reason list. The confirm button stays disabled until order info has
 * loaded and the adapter has rows. The toolbar item toggles edit mode by keeping its title in
 * mMenuTitle, which onPrepareOptionsMenu applies after each invalidateOptionsMenu call. The
 * WAREHOUSE_APPROVAL_FLOW preference chooses the submit or report wording and the confirm dialog
 * type.
 */
package cn.dalvotix.store.reportedloss.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.common.store.bean.LocationModel
import cn.dalvotix.common.store.bean.StoreConfirmItemBaseBean
import cn.dalvotix.common.store.widget.FillReportedLossListDialog
import cn.dalvotix.common.store.widget.ReportOrReceiveConfirmDialog
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.common.StoreCommonCompleteActivity
import cn.dalvotix.store.reportedloss.adapter.StoreReportProductAdapter
import cn.dalvotix.store.reportedloss.model.ReportOrderModel
import cn.dalvotix.store.reportedloss.model.ReportTypeModel
import cn.dalvotix.store.reportedloss.model.ReportUpdateModel
import cn.dalvotix.store.reportedloss.presenter.FillReportedLossListPresenter
import cn.dalvotix.store.reportedloss.view.FillReportedLossListView

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.store_activity_fill_reported_loss.*

/**
 * 报损详情、修改界面
 */
class StoreReportLossDetailActivity : BaseActivity<FillReportedLossListView, FillReportedLossListPresenter<FillReportedLossListView>>(), FillReportedLossListView {

    // Holds the order's product lines. It is built in initView, and sortDataForDialog,
    // setConfirmClickable and the edit menu all read or change it.
    private lateinit var mAdapter: StoreReportProductAdapter
    // Each dialog is created once and then reused; its arguments Bundle is rebuilt every time it
    // is shown.
    private var mAddProductDialog: FillReportedLossListDialog? = null
    private var mConfirmDialog: ReportOrReceiveConfirmDialog? = null
    private var mReportTypeDialog: BaseCheckDialog<ReportTypeModel>? = null
    // Filled in place by setReportTypeList. Reason-dialog positions and changeReasonSuccess
    // positions index into this list.
    private var mReportTypeList = ArrayList<ReportTypeModel>()
    // Starts as the intent's "id" and is replaced by the loaded order's id, or by an empty string
    // if that id is null.
    private var mOrderId = ""
    private var mWorkShopCode = ""
    // Location returned by the last commit of the add-product dialog, passed back as
    // PRE_LOCATION_ID the next time it opens.
    private var mLocationId = ""
    // Stays -1 until a reason change succeeds.
    private var mReportType = -1
    // Title for the edit menu item. It starts empty, so the item shows a blank title until
    // setReportOrderInfo sets it to the edit string.
    private var mMenuTitle = ""
    // Set only in setReportOrderInfo. Because it is lateinit, the search-SKU listener reading it
    // before the detail loads would throw UninitializedPropertyAccessException.
    private lateinit var orderData: ReportOrderModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * 初始化
     */
    fun initView() {

        mOrderId = intent.getStringExtra("id")
        intent.getStringExtra("workshopcode")?.let {
            mWorkShopCode = it
        }
        if (TextUtils.isEmpty(mOrderId)){
            finish()
        }
        // The answers to both requests arrive through setReportOrderInfo and setReportTypeList.
        mPresenter.getReportOrderDetail(mOrderId)
        mPresenter.getReportTypeList()

        initListener()
        mAdapter = StoreReportProductAdapter(this, mPresenter)
        mRvProduct.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvProduct.adapter = mAdapter

        // Starts in detail mode, with the existing-order header and add-product row visible.
        showCreateReport(false)
        // This must run after mAdapter is assigned, because setConfirmClickable reads its item
        // count.
        setConfirmClickable(false)
    }

    private fun initListener() {
        mTVConfirmReport?.setOnClickListener {
            confirm()
        }

        mLlAddProduct?.setOnClickListener {
            showAddProductDialog()
        }

        mReportChangeReason.setOnClickListener {
            showReportedReasonDialog()
        }
    }

    /**
     * 确认报损
     */
    private fun confirm() {
        showConfirmDialog()
    }

    private fun showConfirmDialog() {

        if (null == mConfirmDialog ) {
            mConfirmDialog = ReportOrReceiveConfirmDialog()
            // The listener is attached only when the dialog is created, so it survives every
            // reuse.
            mConfirmDialog?.setConfirmSuccessListener {
                confirmSuccess()
            }
        }
        // With the approval flow the dialog runs as a submit; without it the loss is reported
        // directly.
        val isWareHouseApproval = WmsPreference.instance().getBool("WAREHOUSE_APPROVAL_FLOW")
        val bundle = Bundle()
        if(isWareHouseApproval) {
            bundle.putInt("TYPE", ReportOrReceiveConfirmDialog.TYPE_REPORT_LOSS_SUBMIT)
        } else {
            bundle.putInt("TYPE", ReportOrReceiveConfirmDialog.TYPE_REPORT_LOSS)
        }
        bundle.putString("ORDER_ID", mOrderId)
        bundle.putParcelableArrayList("DATA", sortDataForDialog())
        mConfirmDialog?.arguments = bundle
        mConfirmDialog?.show(supportFragmentManager, ReportOrReceiveConfirmDialog::class.java.simpleName)
    }

    private fun confirmSuccess(){
        // Both TITLE and DESC receive the same string, picked by the approval-flow preference.
        // finish() then removes this screen from the back stack.
        val nextIntent = Intent(this, StoreCommonCompleteActivity::class.java)
        val isWareHouseApproval = WmsPreference.instance().getBool("WAREHOUSE_APPROVAL_FLOW")
       if(isWareHouseApproval){
           nextIntent.putExtra("TITLE", getString(R.string.store_submit_complete))
       }else {
           nextIntent.putExtra("TITLE", getString(R.string.store_report_complete))
       }

        nextIntent.putExtra("from", StoreCommonCompleteActivity.FROM_REPORT_LOSS)
        if(isWareHouseApproval){
            nextIntent.putExtra("DESC", getString(R.string.store_submit_complete))
        }else {
            nextIntent.putExtra("DESC", getString(R.string.store_report_complete))
        }

        startActivity(nextIntent)
        finish()
    }

    private fun sortDataForDialog(): ArrayList<StoreConfirmItemBaseBean>{
        val dialogData = ArrayList<StoreConfirmItemBaseBean>()
        val locationList = ArrayList<LocationModel>()
        mAdapter.getData().forEach {
            val location = LocationModel(
                it.locationcode, it.locationid,
                null, it.locationname
            )
            // Duplicates are found with contains, which means through LocationModel equality, so
            // groups keep the order in which locations are first seen.
            if(!locationList.contains(location)){
                locationList.add(LocationModel(
                    it.locationcode, it.locationid,
                    null, it.locationname
                ))
            }
        }
        locationList.forEachIndexed{ i, it ->
            dialogData.add(it)
            mAdapter.getData().forEach { skuInfo ->
                if(skuInfo.locationid == it.locationid){
                    dialogData.add(skuInfo)
                }
            }
            // A divider goes between groups only, never after the last one.
            if(i != locationList.size -1){
                // 库位分组之间的空白分隔项
                val emptyView = object : StoreConfirmItemBaseBean(){
                    override fun getShowContent(): String {
                        return ""
                    }

                    override fun getItemType(): Int {
                        return StoreConfirmItemBaseBean.TYPE_DIVIDER
                    }

                    override fun writeToParcel(dest: Parcel?, flags: Int) {

                    }

                    override fun describeContents(): Int {
                        return 0
                    }
                }
                dialogData.add(emptyView)
            }
        }
        return dialogData
    }

    /**
     * 选择报损原因
     */
    private fun showReportedReasonDialog() {
        // Tapping the reason row does nothing until the reason list has loaded.
        if (mReportTypeList.isEmpty()) {
            return
        }

        if (null == mReportTypeDialog) {
            // The dialog is built once around mReportTypeList itself. Because setReportTypeList
            // refills that same list, the dialog sees the same object.
            mReportTypeDialog = BaseCheckDialog<ReportTypeModel>(this, object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                }

                override fun getCheckPosition(): Int {
                    return -1
                }

                override fun setCheckPosition(position: Int) {
                    // Picking a reason only sends the request. The header changes later, in
                    // changeReasonSuccess, using the same position.
                    mPresenter.changeReportReason(mOrderId, mReportTypeList[position].reporttype, position)
                }

            }, mReportTypeList)
            mReportTypeDialog?.notifyDataSetChanged(mReportTypeList)
            mReportTypeDialog?.setTitle(getString(R.string.store_report_reason))
        }
        mReportTypeDialog?.show()

    }

    /**
     * 更新报损原因的Ui
     */
    override fun changeReasonSuccess(position: Int) {
        // The position must still index the same entry in mReportTypeList that was picked when the
        // request was sent.
        mReportType = mReportTypeList[position].reporttype
        mReportHeaderReason.text = getString(R.string.store_report_order_reason, mReportTypeList[position].reporttypename)
    }

    /**
     * 删除某一项
     */
    override fun deleteSuccess(position: Int) {
        mAdapter.remove(position)
    }

    /**
     * 更新item
     */
    override fun updateSuccess(data: ReportUpdateModel, position: Int) {
        mAdapter.updateItem(data, position)
    }

    /**
     * 更新某一项失败
     */
    override fun updateError(position: Int) {
        // Rebinds that row from the adapter's data, so the row goes back to showing the stored
        // values.
        mAdapter.notifyItemChanged(position)
    }

    /**
     * 更新报损单头部信息
     */
    override fun setReportOrderInfo(order: ReportOrderModel) {

        // Null fields fall back to empty strings, and null totals fall back to "0", before
        // formatting with UiUtil.
        mOrderId = order.id ?: ""
        orderData = order
        mReportHeaderCompany.setRightText(order.companyname ?: "")
        mReportHeaderOrder.text = getString(R.string.store_report_order_content, order.businessno)
        mReportHeaderReason.text = getString(R.string.store_report_order_reason, order.reporttypename)
        mTotalQty.text = getString(R.string.store_qty_count, UiUtil.centToYuanDeleteZeroString(order.totalqty ?: "0"))
        // The money value is passed through keepTwoDecimalPlaces before
        // centToYuanDeleteZeroString.
        mTotalMoney.text = getString(R.string.store_money, UiUtil.centToYuanDeleteZeroString(UiUtil.keepTwoDecimalPlaces(order.totalmoney ?: "0")))
        mSkuKind.text = getString(R.string.store_kind_count, UiUtil.centToYuanDeleteZeroString(order.countskukind ?: "0"))
        // After the lines load, the menu gets the edit title and the confirm button is re-checked
        // against the new item count.
        mAdapter.setData(order.details)
        mMenuTitle = YHWMSApplication.getInstance().getString(R.string.store_edit)
        invalidateOptionsMenu()
        setConfirmClickable(true)
    }

    /**
     * 修改或新建界面切换
     */
    override fun showCreateReport(show: Boolean) {
        // true shows the new-report header and hides the add-product row; false shows the
        // existing-order header and the add-product row.
        if (show) {
            mLlReportHeader.visibility = View.GONE
            mLlReportNewHeader.visibility = View.VISIBLE
            mLlAddProduct.visibility = View.GONE
        } else {
            mLlReportHeader.visibility = View.VISIBLE
            mLlReportNewHeader.visibility = View.GONE
            mLlAddProduct.visibility = View.VISIBLE
        }
    }

    /**
     * 获取报损原因
     */
    override fun setReportTypeList(types: ArrayList<ReportTypeModel>) {
        mReportTypeList.clear()
        mReportTypeList.addAll(types)
    }

    /**
     * 弹出新增商品弹窗
     */
    private fun showAddProductDialog() {

        if (null == mAddProductDialog) {
            mAddProductDialog = FillReportedLossListDialog()
            // After a commit, the chosen location is kept for the next open and the detail is
            // reloaded so the new lines appear.
            mAddProductDialog?.setCommitSuccessListener {
                mLocationId = it
                mPresenter.getReportOrderDetail(mOrderId)
            }
            mAddProductDialog?.setSearchSkuListener {
                // SKU search is scoped by the company id and workshop code of the loaded order.
                ARouter.getInstance().build("/skusearch/ + cn.dalvotix.store.SEARCHSKU")
                        .withString("companyid", orderData.companyid)
                        .withString("workshopcode", orderData.workshopcode)
                        .navigation()

            }
        }
        val bundle = android.os.Bundle()
        bundle.putInt("TYPE", FillReportedLossListDialog.TYPE_REPORT_LOSS)
        bundle.putString("ORDER_ID", mOrderId)
        bundle.putString("PRE_LOCATION_ID", mLocationId)
        bundle.putString("workshopcode", mWorkShopCode)
        mAddProductDialog?.arguments = bundle
        mAddProductDialog?.show(supportFragmentManager, FillReportedLossListDialog::class.java.simpleName)

    }

    /**
     * 是否能点击确认
     */
    private fun setConfirmClickable(click: Boolean) {
        // The button is enabled only when both the caller allows it and the list has at least one
        // line.
        if (mAdapter.itemCount > 0 && click) {
            mTVConfirmReport.isClickable = true
            mTVConfirmReport.setBackgroundResource(R.drawable.store_bg_button_blue)
        } else {
            mTVConfirmReport.isClickable = false
            mTVConfirmReport.setBackgroundResource(R.drawable.store_bg_button_gray)
        }

        val isWareHouseApproval = WmsPreference.instance().getBool("WAREHOUSE_APPROVAL_FLOW")
        if(isWareHouseApproval){
            mTVConfirmReport.text = getText(R.string.store_damage_submit_report)
        }else{
            mTVConfirmReport.text = getText(R.string.store_damage_confirm_report)
        }

    }

    // The mode is chosen by comparing the tapped item's title. "Edit" puts the adapter into edit
    // mode and hides confirm and add; "complete" leaves edit mode, reloads the detail and shows
    // them again.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val title = item?.title
        when (item?.itemId) {
            R.id.menu_edit ->
                if (title == getString(R.string.store_edit)) {
                    mAdapter.showEdit(true)
                    mMenuTitle = getString(R.string.store_complete)
                    mTVConfirmReport.visibility = View.GONE
                    mLlAddProduct.visibility = View.GONE
                } else if (title == getString(R.string.store_complete)) {
                    mAdapter.showEdit(false)
                    mMenuTitle = getString(R.string.store_edit)
                    mPresenter.getReportOrderDetail(mOrderId)
                    mTVConfirmReport.visibility = View.VISIBLE
                    mLlAddProduct.visibility = View.VISIBLE
                }
            else -> return super.onOptionsItemSelected(item)
        }
        // This runs for any title on menu_edit, so onPrepareOptionsMenu applies the current
        // mMenuTitle.
        invalidateOptionsMenu()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store_menu_edit_and_complete, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val menuItem: MenuItem? = menu?.findItem(R.id.menu_edit)
        menuItem?.title = mMenuTitle
        return super.onPrepareOptionsMenu(menu)
    }

    override fun getToolbarTitle(): Int {
        return R.string.store_damage_title
    }

    override fun createPresenter(): FillReportedLossListPresenter<FillReportedLossListView> {
        return FillReportedLossListPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_fill_reported_loss
    }

    override fun getContext(): Context {
        return this
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun onDestroy() {
        // Clears the add-product dialog's bus before the activity is torn down.
        mAddProductDialog?.clearBus()
        super.onDestroy()
    }
}
