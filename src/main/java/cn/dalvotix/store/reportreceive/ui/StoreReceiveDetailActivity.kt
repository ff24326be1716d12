/*
 * Shows one receive order so the user can review, edit and confirm it. The order id and optional
 * receive and activity types come from the launching intent. Loading goes through the presenter,
 * which reads the id back through getOrderId and returns the detail in setData; setData fills the
 * header, the product list and the type fields. The add dialog reloads the detail after each
 * commit, and the edit menu switches the list between edit and normal mode. Confirming shows a
 * dialog with the products grouped by location; on success it opens the completion screen and
 * closes this one.
 */
package cn.dalvotix.store.reportreceive.ui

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
import cn.dalvotix.store.R
import cn.dalvotix.store.common.StoreCommonCompleteActivity
import cn.dalvotix.store.reportreceive.adapter.StoreReceiveProductAdapter
import cn.dalvotix.store.reportreceive.bean.ReceiveOrderDetail
import cn.dalvotix.store.reportreceive.bean.UpdateQtyResponse
import cn.dalvotix.store.reportreceive.presenter.StoreReceiveDetailPresenter
import cn.dalvotix.store.reportreceive.view.StoreReceiveDetailView

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.store_activity_receive_order_detail.*

class StoreReceiveDetailActivity :
    BaseActivity<StoreReceiveDetailView, StoreReceiveDetailPresenter<StoreReceiveDetailView>>(),
    StoreReceiveDetailView {

    // Both dialogs are created on first use and then reused, so their listeners are attached only
    // once.
    private var mAddProductDialog: FillReportedLossListDialog? = null
    private var mConfirmDialog: ReportOrReceiveConfirmDialog? = null
    // Holds the last detail passed to setData; while it is null, the SKU search route gets empty
    // company and workshop codes.
    private var mReceiveOrderDetail: ReceiveOrderDetail? = null

    private lateinit var mAdapter: StoreReceiveProductAdapter
    private var mOrderId = ""
    // A value of -1 means no type, and addProduct forwards the type only when it is not -1 and its
    // name is non-empty.
    private var mReceiveType = -1//入库类型
    private var mReceiveName = ""//入库类型名
    private var mActivityType = -1//活动类型
    private var mActivityTypeName = ""//活动类型名
    // Applied to the edit menu item in onPrepareOptionsMenu; onOptionsItemSelected switches it
    // between the edit and complete texts.
    private var mMenuTitle = YHWMSApplication.getInstance().getString(R.string.store_edit)
    // Empty until the first commit from the add dialog; it is then sent back as PRE_LOCATION_ID
    // each time the dialog opens.
    private var mLocationId = ""//新增商品的时候为用户上一次选择的库区

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initListener() {
        mBtnConfirmReceive.setOnClickListener {
            secondConfirm()
        }

        mLlAddProduct.setOnClickListener {
            addProduct()
        }

        // The confirm button starts grey and unclickable; only setData can enable it, once a
        // detail has loaded.
        setConfirmButtonClickable(false)
    }

    /**
     * 再次确认订单以及数量等信息
     */
    private fun secondConfirm() {
        if (mConfirmDialog == null) {
            mConfirmDialog = ReportOrReceiveConfirmDialog()
            mConfirmDialog?.setConfirmSuccessListener {
                confirmSuccess()
            }
        }

        // Arguments are rebuilt on every show, so the reused dialog always gets the current order
        // id and products.
        val bundle = Bundle()
        bundle.putInt("TYPE", ReportOrReceiveConfirmDialog.TYPE_REPORT_RECEIVE)
        bundle.putString("ORDER_ID", mOrderId)
        bundle.putParcelableArrayList("DATA", sortDataForDialog())
        mConfirmDialog?.arguments = bundle

        mConfirmDialog?.show(supportFragmentManager, StoreReceiveDetailActivity::class.java.simpleName)
    }

    private fun confirmSuccess() {
        val nextIntent = Intent(this, StoreCommonCompleteActivity::class.java)
        // The approval-flow flag chooses which success text is used for both the title and the
        // description.
        val isWareHouseApproval = WmsPreference.instance().getBool("WAREHOUSE_APPROVAL_FLOW")
        nextIntent.putExtra("TITLE", if (isWareHouseApproval) getString(R.string.store_receive_success_bpm) else getString(R.string.store_receive_success))
        nextIntent.putExtra("from", StoreCommonCompleteActivity.FROM_RECEIVE)
        nextIntent.putExtra("DESC", if (isWareHouseApproval) getString(R.string.store_receive_success_bpm) else getString(R.string.store_receive_success))
        startActivity(nextIntent)
        // Finishing removes this screen, so Back from the completion screen does not return to a
        // confirmed order.
        finish()
    }

    /**
     * 对dialog数据的处理
     * 按照库区对数据重新排序生成
     */
    private fun sortDataForDialog(): ArrayList<StoreConfirmItemBaseBean> {
        // Builds a flat list in which each location header is followed by its products, with
        // dividers between groups. Example: A(loc1), B(loc2), C(loc1) becomes [loc1, A, C,
        // divider, loc2, B].
        val dialogData = arrayListOf<StoreConfirmItemBaseBean>()
        val locationList = arrayListOf<LocationModel>()
        mAdapter.getData().forEach {
            // Locations keep the order in which they first appear; duplicates are detected through
            // LocationModel's equals.
            if (!locationList.contains(LocationModel(it.locationcode, it.locationid, null, it.locationname))) {
                locationList.add(LocationModel(it.locationcode, it.locationid, null, it.locationname))
            }
        }

        locationList.forEachIndexed { i, locationModel ->
            dialogData.add(locationModel)
            mAdapter.getData().forEach {
                // Products are matched to a header only by locationid; code and name are not
                // compared.
                if (it.locationid == locationModel.locationid) {
                    dialogData.add(it)
                }
            }

            // A divider is added only between groups, never after the last one.
            if (i != locationList.size - 1) {
                dialogData.add(object : StoreConfirmItemBaseBean() {
                    override fun getItemType(): Int {
                        return StoreConfirmItemBaseBean.TYPE_DIVIDER //设置item类型 以区分商品的
                    }

                    override fun getShowContent(): String {
                        return ""
                    }

                    override fun describeContents(): Int = 0


                    override fun writeToParcel(dest: Parcel?, flags: Int) {

                    }
                })


            }
        }

        return dialogData
    }

    private fun addProduct() {
        if (mAddProductDialog == null) {
            mAddProductDialog = FillReportedLossListDialog()
            // After a commit, the chosen location is kept for the next add and the detail is
            // reloaded, which refreshes the list and totals.
            mAddProductDialog?.setCommitSuccessListener { locationId ->
                mLocationId = locationId
                mPresenter.getOrderDetail()
            }

            //跳转到搜索界面
            mAddProductDialog?.setSearchSkuListener {
                ARouter.getInstance().build("/skusearch/ + cn.dalvotix.store.SEARCHSKU")
                    .withString("companyid", mReceiveOrderDetail?.companyid ?: "")
                    .withString("workshopcode", mReceiveOrderDetail?.workshopcode ?: "").navigation()
            }
        }
        // As with the confirm dialog, arguments are rebuilt on every show so they carry the latest
        // location and types.
        val bundle = Bundle()
        bundle.putInt("TYPE", FillReportedLossListDialog.TYPE_REPORT_RECEIVE)
        bundle.putString("ORDER_ID", mOrderId)
        bundle.putString("PRE_LOCATION_ID", mLocationId)
        //标识新增商品时 入库类型 和 活动类型
        if (!TextUtils.isEmpty(mReceiveName) && mReceiveType != -1) {
            bundle.putInt("receivetype", mReceiveType)
            bundle.putString("receivetypename", mReceiveName)
        }

        if (!TextUtils.isEmpty(mActivityTypeName) && mActivityType != -1) {
            bundle.putInt("activitytype", mActivityType)
            bundle.putString("activitytypename", mActivityTypeName)
        }
        mAddProductDialog?.arguments = bundle
        mAddProductDialog?.show(supportFragmentManager, StoreReceiveDetailActivity::class.java.simpleName)
    }

    private fun initView() {
        // A missing id becomes an empty string, which the check below treats as no order.
        mOrderId = intent.getStringExtra("id") ?: ""
        mReceiveType = intent.getIntExtra("receivetype", -1)
        if (mReceiveType != -1) {
            // If the extra is missing, toString() gives the text "null", which passes the
            // non-empty check in addProduct.
            mReceiveName = intent.getStringExtra("receivetypename").toString()
        }
        mActivityType = intent.getIntExtra("activitytype", -1)
        if (mActivityType != -1) {
            mActivityTypeName = intent.getStringExtra("activitytypename").toString()
        }

        if (TextUtils.isEmpty(mOrderId)) {
            finish()
        }

        mAdapter = StoreReceiveProductAdapter(this, mPresenter)
        mReceiveProducts.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mReceiveProducts.adapter = mAdapter

        // First load; the presenter gets the id through getOrderId, so mOrderId must be set before
        // this call.
        mPresenter.getOrderDetail()
    }


    // Called by the presenter with a loaded detail, both at start and after every reload.
    override fun setData(data: ReceiveOrderDetail) {
        mReceiveOrderDetail = data
        // The workshop row is hidden when the order has no workshop name.
        if (!TextUtils.isEmpty(data.workshopname)) {
            mReceiveDetailWorkShop.visibility = View.VISIBLE
            mReceiveDetailWorkShop.setRightText(data.workshopname ?: "")
        } else {
            mReceiveDetailWorkShop.visibility = View.GONE
        }

        mReceiveDetailDepartment.setRightText(data.departmentname ?: "")
        mReceiveDetailNo.setRightText(data.businessno ?: "")
        mTotalQty.text = getString(R.string.store_qty_count, UiUtil.centToYuanDeleteZeroString(data.totalqty))
        mTotalMoney.text = getString(R.string.store_money, UiUtil.centToYuanDeleteZeroString(UiUtil.keepTwoDecimalPlaces(data.totalmoney)))
        mSkuKind.text = getString(R.string.store_kind_count, UiUtil.centToYuanDeleteZeroString(data.countskukind))

        mAdapter.setData(data.details)
        // The button becomes usable only if the adapter now holds at least one product.
        setConfirmButtonClickable(true)
        // Values from the server replace those from the intent; a null becomes -1 or an empty
        // string, which stops them being sent to the add dialog.
        mReceiveType = data.receivetype ?: -1
        mReceiveName = data.receivetypename ?: ""

        mActivityType = data.activitytype ?: -1
        mActivityTypeName = data.activitytypename ?: ""
    }


    override fun createPresenter(): StoreReceiveDetailPresenter<StoreReceiveDetailView> =
        StoreReceiveDetailPresenter()

    override fun getMainContentResId(): Int =
        R.layout.store_activity_receive_order_detail

    override fun getToolbarTitle(): Int = R.string.store_edit_receive_order

    override fun getOrderId(): String = mOrderId

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }


    private fun setConfirmButtonClickable(click: Boolean) {
        // Both conditions are needed, so an empty list keeps the button grey and unclickable even
        // after a load.
        if (mAdapter.itemCount > 0 && click) {
            mBtnConfirmReceive.isClickable = true
            mBtnConfirmReceive.setBackgroundResource(R.drawable.store_bg_button_blue)
        } else {
            mBtnConfirmReceive.isClickable = false
            mBtnConfirmReceive.setBackgroundResource(R.drawable.store_bg_button_gray)
        }


    }

    // On a successful quantity update, the adapter writes the returned data into the row at that
    // position.
    override fun updateSuccess(data: UpdateQtyResponse, position: Int) {
        mAdapter.updateItem(data, position)
    }

    override fun updateError(position: Int) {
        // On failure, the row is only rebound, so it shows the data the adapter already holds.
        mAdapter.notifyItemChanged(position)
    }


    /**
     * 设置编辑按钮
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store_menu_edit_and_complete, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun deleteSuccess(position: Int) {
        // Only the row is removed; the totals and the confirm button state stay as they are until
        // the next setData.
        mAdapter.remove(position)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id: Int? = item?.itemId
        val title: CharSequence? = item?.title
        // The mode is chosen by comparing the item's current title with the edit and complete
        // strings.
        when (id) {
            R.id.menu_edit//编辑
            -> {
                if (title == getString(R.string.store_edit)) {
                    // Entering edit mode hides the confirm and add controls, so no confirm or add
                    // can start mid-edit.
                    mAdapter.showEdit(true)
                    mMenuTitle = getString(R.string.store_complete)
                    mBtnConfirmReceive.visibility = View.GONE
                    mLlAddProduct.visibility = View.GONE
                } else if (title == getString(R.string.store_complete)) {
                    mAdapter.showEdit(false)
                    mMenuTitle = getString(R.string.store_edit)
                    // Leaving edit mode reloads the detail, so the totals reflect the edits.
                    mPresenter.getOrderDetail()
                    mBtnConfirmReceive.visibility = View.VISIBLE
                    mLlAddProduct.visibility = View.VISIBLE
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }

        // This makes the system call onPrepareOptionsMenu, which applies the new mMenuTitle.
        invalidateOptionsMenu()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_edit)?.apply {
            setTitle(mMenuTitle)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The add dialog exists only if the user opened it; clearBus is called on it before the
        // activity is torn down.
        mAddProductDialog?.clearBus()
        super.onDestroy()
    }
}
