/*
 * Collects a storage location, a SKU, an optional product date and a quantity for one stocktaking
 * task, checks each through DynamicAddPresenter, then submits the product. Each input's complete
 * listener hands its text to the presenter, and the presenter answers through the DynamicAddView
 * callbacks here, which set field states and fill the shared fields mLocationCode, mSkuCode, mQty
 * and mProductDate. A SKU lookup whose result has isFirst true calls fillLocation, which can query
 * again with a location and so produce a second getProductInfo call with isFirst false. The submit
 * button only becomes clickable after the count is confirmed, and mFromType picks between the
 * dynamic and roll presenter calls.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.AddProductReq
import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.DynamicStorageList
import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.ProductBaseInfo
import cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter.DynamicAddPresenter
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicAddView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.resource.constant.DynamicConstant
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_dynamic_add_product.*

class ActivityDynamicAddProduct<V : DynamicAddView> : BaseActivity<V, DynamicAddPresenter<V>>(), DynamicAddView {
    // Only TASK_ADD_SKU_DYNAMIC and TASK_ADD_SKU_ROLL are handled by the when blocks; any other
    // value makes product lookup and submit do nothing.
    private var mFromType = 0
    private var mTaskGroupId: String = ""
    // Set from the typed code in checkStorage(String), briefly replaced by a matched locationid,
    // reset to the typed text in checkStorageSuccess, and cleared by checkStorageError.
    private var mLocationCode: String = ""
    private var mSkuCode: String = ""
    private var mProductDate: String = ""
    private var mQty = 0.0
    private var mCompanyId: String = ""
    private var mSkuInfo: ProductBaseInfo? = null
    private var mShowDate = false
    // Created once in initView and reused by the addProductReq getter on every submit.
    private lateinit var mAddProductReq: AddProductReq

    private var mWorkShopCode: String = ""//车间
    private var mHasPlan = false
    private var mAreaMessage: String = ""
    override fun createPresenter(): DynamicAddPresenter<V> {
        return DynamicAddPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_dynamic_add_product
    }

    override fun getToolbarTitle(): Int {
        return R.string.dynamic_add_product
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        // Both extras must be present: assigning a null platform String to these non-null
        // properties throws.
        mTaskGroupId = intent.getStringExtra("DYNAMIC_TASK_GROUP_ID")
        mCompanyId = intent.getStringExtra("companyid")
        mFromType = intent.getIntExtra("DYNAMIC_ADD_TYPE", DynamicConstant.TASK_ADD_SKU_DYNAMIC)
        // The hasExtra checks keep the property defaults when the caller omits these extras.
        if (intent.hasExtra("DYNAMIC_HAS_PLAN")) {
            mHasPlan = intent.getBooleanExtra("DYNAMIC_HAS_PLAN", false)
        }
        if (intent.hasExtra("DYNAMIC_WORK_SHOP")) {
            mWorkShopCode = intent.getStringExtra("DYNAMIC_WORK_SHOP")
        }
        if (intent.hasExtra("AREA_MESSAGE")) {
            mAreaMessage = intent.getStringExtra("AREA_MESSAGE")
        }
        mAddProductReq = AddProductReq()
    }

    private fun initListener() {
        mDynamicAddStorageCode.setOnCompleteListener { checkStorage(mDynamicAddStorageCode.inputText) }
        mDynamicAddSubmit.setOnClickListener { submit() }
        mDynamicAddWmsSkuCode.setOnCompleteListener { getProductInformation(mDynamicAddWmsSkuCode.inputText) }
        mDynamicAddSkuCount.setOnCompleteListener { confirmSkuCount(mDynamicAddSkuCount.inputText) }
        mDynamicAddSkuDate.setOnCompleteListener { confirmSkuDate(mDynamicAddSkuDate) }
        // Must run after setOnClickListener, which makes the view clickable again; the button
        // stays disabled until confirmCountComplete.
        mDynamicAddSubmit.isClickable = false
    }

    private fun submit() {
        // Disabled to block a second submit while the request runs; submitError turns it back on.
        mDynamicAddSubmit.isClickable = false
        when (mFromType) {
            DynamicConstant.TASK_ADD_SKU_DYNAMIC -> mPresenter!!.submitAddProduct(addProductReq)
            // The roll path sends the quantity as text, e.g. 5.0 becomes "5.0", rather than
            // building an AddProductReq.
            DynamicConstant.TASK_ADD_SKU_ROLL -> mPresenter!!.rollAddProduct(mTaskGroupId, mLocationCode, java.lang.Double.toString(mQty), mSkuCode, mAreaMessage)
        }
    }

    private val addProductReq: AddProductReq
        get() {
            mAddProductReq.locationcode = mLocationCode
            mAddProductReq.skucode = mSkuCode
            mAddProductReq.qty = mQty
            mAddProductReq.warehouseid = WmsPreference.instance().wareHouseId
            mAddProductReq.companyid = mCompanyId
            // An empty date leaves productdate as it was, so a date set by an earlier submit stays
            // in the reused request.
            if (!TextUtils.isEmpty(mProductDate)) {
                mAddProductReq.productdate = mProductDate
            }
            mAddProductReq.taskgroupid = mTaskGroupId
            return mAddProductReq
        }

    // Sends the parsed date when the view has one, writing it back into the field, otherwise the
    // raw text; mProductDate itself is only set later in confirmDateComplete.
    private fun confirmSkuDate(dateInputView: WmsInputView) {
        var productDate = ""
        if (TextUtils.isEmpty(dateInputView.inputText)) {
            UiUtil.showToast(R.string.roll_tack_input_sku_date)
            return
        }
        if (dateInputView.hasDate()) {
            productDate = dateInputView.date
            dateInputView.setText(dateInputView.date)
        } else {
            productDate = dateInputView.inputText
        }
        mPresenter!!.confirmDate(productDate)
    }

    private fun confirmSkuCount(skuCount: String) {
        if (TextUtils.isEmpty(skuCount)) {
            UiUtil.showToast(getString(R.string.dynamic_task_product_count_null))
        } else {
            // The input is normalised by NumberUtils before parsing, and mQty is stored before the
            // presenter confirms it.
            mQty = NumberUtils.formatInputNumber(skuCount).toDouble()
            mPresenter!!.confirmSkuCount()
        }
    }

    private fun getProductInformation(skuCode: String) {
        if (TextUtils.isEmpty(skuCode)) {
            UiUtil.showToast(getString(R.string.please_scan_product))
        } else {
            when (mFromType) {
                // The first lookup sends no location; the roll case also passes the task group id
                // and true, while the dynamic case passes an empty id and false.
                DynamicConstant.TASK_ADD_SKU_DYNAMIC -> mPresenter!!.getProductInfoByCode(skuCode, mCompanyId, "", "", mHasPlan, false, mWorkShopCode)
                DynamicConstant.TASK_ADD_SKU_ROLL -> mPresenter!!.getProductInfoByCode(skuCode, mCompanyId, "", mTaskGroupId, mHasPlan, true, mWorkShopCode)
            }
        }
    }

    private fun checkStorage(storage: String) {
        if (TextUtils.isEmpty(storage)) {
            UiUtil.showToast(getString(R.string.please_scan_storage))
        } else {
            // The typed code is stored before validation so checkStorageSuccess and submit have a
            // value even while the request is pending.
            mLocationCode = storage
            mPresenter!!.checkLocationCodeValid(storage)
        }
    }

    // Counts list entries whose locationcode equals the current input. For example, two entries
    // with one match give flag 1 and lead to checkStorageSuccess. No match shows a toast before
    // the error state, and a null or empty list goes to the error state with no toast.
    override fun checkStorage(data: DynamicStorageList) {
        val storageCount = data.list?.size ?: 0
        if (storageCount > 0) {
            var flag = 0
            data.list?.apply {
                data.list?.map { storage ->
                    if (storage.locationcode == mDynamicAddStorageCode.inputText) {
                        mLocationCode = storage.locationid
                        flag++
                    }
                }
            }
            if (flag == 0) {
                UiUtil.showToast(getString(R.string.dynamic_storage_not_match))
                checkStorageError()
            } else {
                checkStorageSuccess()
            }
        } else {
            checkStorageError()
        }
    }


    override fun checkStorageSuccess() {
        // Overwrites any locationid set by the match loop with the typed text, then repeats the
        // product lookup with that location. mSkuCode is still empty if no SKU has been scanned
        // yet.
        mLocationCode = mDynamicAddStorageCode.inputText
        when (mFromType) {
            DynamicConstant.TASK_ADD_SKU_DYNAMIC -> mPresenter!!.getProductInfoByCode(mSkuCode, mCompanyId, mLocationCode, "", mHasPlan, false, mWorkShopCode)
            DynamicConstant.TASK_ADD_SKU_ROLL -> mPresenter!!.getProductInfoByCode(mSkuCode, mCompanyId, mLocationCode, mTaskGroupId, mHasPlan, true, mWorkShopCode)
        }
    }

    override fun checkStorageError() {
        mDynamicAddStorageCode.setInputState(WmsInputView.State_search_fail)
        mLocationCode = ""
    }

    override fun checkStorageLoading() {
        mDynamicAddStorageCode.setInputState(WmsInputView.State_search)
    }

    // With isFirst the location is filled in or cleared. Otherwise the storage field is marked
    // successful, and the date row is shown or hidden by the SKU's shelf-life flag, which counts
    // as false when mSkuInfo is null.
    override fun getProductInfo(info: ProductBaseInfo, isFirst: Boolean) {
        mDynamicAddWmsSkuCode.setInputState(WmsInputView.State_search_success)
        setProductInfo(info, isFirst)
        if (isFirst) {
            fillLocation()
        } else {
            mDynamicAddStorageCode.setInputState(WmsInputView.State_search_success)
        }
        if (!isFirst) {
            showOrHideProductDate(mSkuInfo?.isshelflifemanagement ?: false)
        }
    }

    private fun setProductInfo(info: ProductBaseInfo, first: Boolean) {
        mSkuInfo = info
        mDynamicAddSkuName.visibility = View.VISIBLE
        mDynamicAddSkuCode.visibility = View.VISIBLE
        // A spec is appended in brackets, e.g. skuname "Milk" with spec "1L" shows "Milk-(1L)".
        mDynamicAddSkuName.text = if (TextUtils.isEmpty(info.spec)) info.skuname else info.skuname + "-(" + info.spec + ")"
        val barcode = if (TextUtils.isEmpty(info.barcode)) info.skucode else info.barcode
        val goodCodeText = getString(R.string.good_barcode_content, barcode)
        mDynamicAddSkuCode.text = UiUtil.setRelativeSizeSpanRed(1.3f, goodCodeText.length - 4, goodCodeText)
        // mSkuCode always takes the SKU code, even when the barcode is the text shown.
        mSkuCode = info.skucode
        // Prefers the recommended location name, falls back to its code, and hides the row when
        // both are empty.
        val allocLocationName = if (TextUtils.isEmpty(info.alloclocationname)) info.alloclocationcode ?: "" else info.alloclocationname ?: ""
        if (TextUtils.isEmpty(allocLocationName)) {
            mDynamicAddSkuSurface.gone()
        } else {
            mDynamicAddSkuSurface.show()
            mDynamicAddSkuSurface.text = getString(R.string.good_allocation, allocLocationName)
        }

        if (!TextUtils.isEmpty(info.message)) {
            UiUtil.showToast(info.message ?: "")
        }
    }

    // When dates apply, the date field is reset so it becomes the next step; otherwise the count
    // field is reset directly because the date step is skipped.
    private fun showOrHideProductDate(shelfLifeManagement: Boolean) {
        mShowDate = shelfLifeManagement
        if (mShowDate) {
            mDynamicAddDate.visibility = View.VISIBLE
            mDynamicAddSkuDate.visibility = View.VISIBLE
            mDynamicAddSkuDate.setInputState(WmsInputView.State_INIT)
        } else {
            mDynamicAddDate.visibility = View.GONE
            mDynamicAddSkuDate.visibility = View.GONE
            mDynamicAddSkuCount.setInputState(WmsInputView.State_INIT)
        }
    }

    // Clears the storage field when there is no recommended location or the warehouse model is
    // MODEL_DC. Otherwise it fills in the recommended code and queries again with it, which leads
    // to the non-first getProductInfo path.
    private fun fillLocation() {
        mDynamicAddStorageCode.setInputState(WmsInputView.State_INIT)
        val model = WmsPreference.instance().wareHouseModel
        if (TextUtils.isEmpty(mSkuInfo?.alloclocationcode)) { //无推荐储位时清空储位输入
            mDynamicAddStorageCode.setText("")
        } else {
            if (model == WarehouseBean.MODEL_DC) {
                mDynamicAddStorageCode.setText("")
            } else { //带出推荐储位并查询
                mLocationCode = mSkuInfo?.alloclocationcode ?: ""
                mDynamicAddStorageCode.setText(mSkuInfo?.alloclocationcode ?: "")
                when (mFromType) {
                    DynamicConstant.TASK_ADD_SKU_DYNAMIC -> mPresenter!!.getProductInfoByCode(mSkuCode, mCompanyId, mLocationCode, "", mHasPlan, false, mWorkShopCode)
                    DynamicConstant.TASK_ADD_SKU_ROLL -> mPresenter!!.getProductInfoByCode(mSkuCode, mCompanyId, mLocationCode, mTaskGroupId, mHasPlan, true, mWorkShopCode)
                }
            }
        }
    }

    override fun getProductInfoLoading() {
        mDynamicAddWmsSkuCode.setInputState(WmsInputView.State_search)
    }

    override fun getProductInfoError() {
        mDynamicAddWmsSkuCode.setInputState(WmsInputView.State_search_fail)
    }

    override fun confirmCountLoading() {
        mDynamicAddSkuCount.setInputState(WmsInputView.State_search)
    }

    // Apart from submitError, this is the only callback that makes the submit button clickable.
    override fun confirmCountComplete() {
        mDynamicAddSkuCount.setInputState(WmsInputView.State_search_success)
        setSubmitBtnClickable()
    }

    // Empty until confirmDateComplete has run.
    override fun getDate(): String {
        return mProductDate
    }

    override fun confirmDateLoading() {
        mDynamicAddSkuDate.setInputState(WmsInputView.State_search)
    }

    override fun confirmDateError(stringId: Int) {
        UiUtil.showToast(stringId)
        mDynamicAddSkuDate.setInputState(WmsInputView.State_search_fail)
    }

    override fun confirmDateComplete() {
        mDynamicAddSkuDate.setInputState(WmsInputView.State_search_success)
        // Takes the field text, which confirmSkuDate has replaced with the parsed date when the
        // view held one.
        mProductDate = mDynamicAddSkuDate.inputText
        mDynamicAddSkuCount.setInputState(WmsInputView.State_INIT)
    }

    private fun setSubmitBtnClickable() {
        mDynamicAddSubmit.isClickable = true
        mDynamicAddSubmit.setBackgroundResource(R.drawable.wms_bg_distribution_package_details)
    }

    // The loading dialog is closed before the toast, and finish ends the screen after a successful
    // add.
    override fun submitSuccess() {
        closeLoadingDialog()
        UiUtil.showToast(R.string.dynamic_add_product_success)
        finish()
    }

    override fun submitError() {
        // Lets the user retry after the failure, undoing the disable done in submit.
        mDynamicAddSubmit.isClickable = true
        closeLoadingDialog()
    }

    override fun submitLoading() {
        showLoadingDialog()
    }
}
