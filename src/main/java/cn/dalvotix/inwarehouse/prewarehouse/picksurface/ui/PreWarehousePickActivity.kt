/*
 * Runs a screen for moving a SKU's pick location and editing its replenishment point and limit.
 * The user picks a company and shop, scans a SKU and scans a target location. Each scan goes to
 * the presenter, which answers through the view callbacks further down. Those callbacks fill the
 * shared fields, mainly mSkuInfo for the current location and mToSurfaceDetail for the
 * destination, and then update the input states and buttons. Both update paths send these fields
 * to presenter.updateSurfaceInfo with type 1 or 2, and updateSurfaceSuccess uses that type to
 * decide what happens next.
 */
package cn.dalvotix.inwarehouse.prewarehouse.picksurface.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.presenter.PreWarehousePickPresenter
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.view.PreWarehousePickView
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.weight.PrePickSurfaceDialog
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms_native.basebean.CompanyModel
import cn.dalvotix.wms_native.basebean.SkuModel
import cn.dalvotix.wms_native.basebean.SurfaceDetailModel
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import com.alibaba.android.arouter.facade.annotation.Route

import java.math.BigDecimal
import java.util.ArrayList

import kotlinx.android.synthetic.main.wms_activity_pre_warehouse_pick_surface.*

@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.LOCATION_SETTING")
class PreWarehousePickActivity : BaseActivity<PreWarehousePickView, PreWarehousePickPresenter<PreWarehousePickView>>(), PreWarehousePickView {
    // 公司ID
    private var mCompanyId = ""
    // 拣选面
    private var mSurfaceCode = ""
    // Filled from the last SurfaceDetailModel given to setSurfaceInfo, and sent back with
    // mSurfaceCode to validSurface when the surface description is tapped; clearSkuInfo empties
    // both.
    private var mSurfaceId = ""
    // 车间
    private var mWorkShopCode = "0"
    // 公司列表
    private var mCompanyList: ArrayList<CompanyModel>? = null
    // 拣选面详情
    private var mSurfaceDialog: PrePickSurfaceDialog? = null
    // sku详情
    private var mSkuInfo: SkuModel? = null

    // 目标拣选面
    private var mToSurfaceDetail: SurfaceDetailModel? = null

    // 补货点
    private var mReplenishPoint = ""
    // 补货量
    private var mReplenishLimit = ""
    // 补货点修改对话框
    private var mReplenishDialog: AlertDialog? = null

    val presenter: PreWarehousePickPresenter<PreWarehousePickView>
        get() = mPresenter

    override fun getMainContentResId() = R.layout.wms_activity_pre_warehouse_pick_surface

    override fun getToolbarTitle() = R.string.pre_pick_surface_title

    override fun createPresenter(): PreWarehousePickPresenter<PreWarehousePickView> {
        return PreWarehousePickPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化
        initView()
    }

    private fun initView() {
        // 初始化点击事件
        initListener()
    }


    // Wires every control to the presenter or to a local reset, then starts with the update button
    // disabled and the surface description hidden.
    private fun initListener() {
        // A missing key becomes "" rather than keeping the old value. That matters for the shop
        // check in the SKU listener below. Any SKU already shown belonged to the previous
        // selection, so it is cleared.
        mPreChooseCompany.setChooseAllListener {
            mCompanyId = mPreChooseCompany.getChooseParam()["companyid"] ?: ""
            mWorkShopCode = mPreChooseCompany.getChooseParam()["workshopcode"] ?: ""
            clearSkuInfo()
        }
        mPreClearSku.setOnClickListener {
            clearSkuInfo()
        }
        mPreClearNewSurface.setOnClickListener {
            clearPickSurfaceNew()
        }
        mPreUpdatePickSurface.setOnClickListener {
            updateSurfaceInfo()
        }
        // mWorkShopCode starts as "0", so for these four warehouse models the check only blocks
        // after the chooser has returned no workshopcode. Other models skip the check.
        mPreWarehouseSkuCode.setOnCompleteListener {
            // 这些仓库需要先选择小店
            if (WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_FRESH_MARKET ||
                    WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_SUPER_SPECIES ||
                    WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_YH_SUPERMARKET ||
                    WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_YH_SUPERMARKET_HALF_STORE) {
                if (mWorkShopCode.isEmpty()) {
                    UiUtil.showToast("请选择小店")
                    return@setOnCompleteListener
                }
            }
            // 校验商品编码
            mPresenter.validSku(mPreWarehouseSkuCode.inputText, mCompanyId, mWorkShopCode)
        }
        // The SKU text is sent with the target text so the presenter can check the location
        // against that SKU.
        mPreWarehouseTarget.setOnCompleteListener {
            // 校验商品拣选面
            mPresenter.validSurfaceInfo(mPreWarehouseTarget.inputText, mPreWarehouseSkuCode.inputText, mCompanyId, mWorkShopCode)
        }
        // This only fires while setSurfaceDesc has made the view clickable. TYPE_GET routes the
        // reply to the detail dialog instead of the target input.
        mPreCheckNewSurface.setOnClickListener {
            // 点击查看拣选面
            mPresenter.validSurface(mSurfaceCode, mSurfaceId, PreWarehousePickView.TYPE_GET)
        }
        setUpdateButtonClickable(false)
        setSurfaceDesc("", false)

        // 设置最近拣选面
        mPreHistoryPickName.click {
            showHistoryLocation()
        }

        //补货量修改
        mPrePickQtyChange.click {
            changeReplenishQty()
        }
    }

    // The dialog opens only if the SKU already has a location code or the target input has reached
    // State_search_success. Confirm stores only the non-empty inputs in mReplenishPoint and
    // mReplenishLimit, so a blank field keeps the earlier value. Example: entering 5 and leaving
    // the limit blank sends 5 and the SKU's current replenishqty.
    private fun changeReplenishQty() {
        if (TextUtils.isEmpty(mSkuInfo?.locationinventory?.alloclocationcode) && mPreWarehouseTarget.inputState != WmsInputView.State_search_success) {
            UiUtil.showToast("请先设置拣选面")
            return
        }

        val builder = AlertDialog.Builder(this)
        val content = View.inflate(this, R.layout.dialog_change_repleninsh_config, null)
        val mChangeReplenishQty = content.findViewById<WmsInputView>(R.id.mChangeReplenishQty)
        val mChangeReplenishQtyL = content.findViewById<WmsInputView>(R.id.mChangeReplenishQtyL)
        val mChangeReplenishCancel = content.findViewById<TextView>(R.id.mChangeReplenishCancel)
        val mChangeReplenishConfirm = content.findViewById<TextView>(R.id.mChangeReplenishConfirm)
        //初始化
        mChangeReplenishQty.setText(mSkuInfo?.replenishpoint ?: "")
        // Finishing the first field moves to the second, and finishing the second closes the
        // keyboard.
        mChangeReplenishQty.setOnCompleteListener {
            mChangeReplenishQtyL.requestFocus()
        }
        mChangeReplenishQtyL.setOnCompleteListener {
            UiUtil.closeKeyBroad(mChangeReplenishQtyL.editInputView)
        }
        mChangeReplenishQtyL.setText(mSkuInfo?.replenishqty ?: "")
        mChangeReplenishCancel.click {
            mReplenishDialog?.dismiss()
        }
        // Confirm does not close the dialog. updateSurfaceSuccess dismisses it only when the type
        // 2 update succeeds, so a failed request leaves the inputs open for another try.
        mChangeReplenishConfirm.click {
            var change = false
            if (!TextUtils.isEmpty(mChangeReplenishQty.inputText)) {
                mReplenishPoint = mChangeReplenishQty.inputText
                change = true
            }
            if (!TextUtils.isEmpty(mChangeReplenishQtyL.inputText)) {
                mReplenishLimit = mChangeReplenishQtyL.inputText
                change = true
            }
            if (change) {
                updateReplenishQty()
            }
        }
        builder.setView(content)
        mReplenishDialog = builder.create()
        // Touching outside does not close the dialog, so it stays open until Cancel or a
        // successful update.
        mReplenishDialog?.setCanceledOnTouchOutside(false)
        mReplenishDialog?.show()
        //弹出键盘
        mChangeReplenishQty.postDelayed({ mChangeReplenishQty.editInputView.requestFocus() }, 400)
    }

    /**
     * 最近拣选面
     */
    private fun showHistoryLocation() {
        // Shows the SKU's previous location code as a long toast, or a fixed message when the SKU
        // has none.
        if (TextUtils.isEmpty(mSkuInfo?.prealloclocationcode)) {
            Toast.makeText(this, getString(R.string.pre_sku_history_alloc_no), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, mSkuInfo?.prealloclocationcode
                    ?: "", Toast.LENGTH_LONG).show()
        }
    }

    private fun checkCompany() {

        if (mCompanyList == null) {
            mPresenter.getCompanyList()
        } else {
            mPresenter.showOwnerChooseDialog()
        }

    }

    /**
     * 获取公司列表
     */
    override fun setCompanyList(model: ArrayList<CompanyModel>?) {
        // A null or empty result leaves the earlier list in place. With exactly one company it is
        // selected automatically: an id of 12 gives mCompanyId "12", and a null id gives "0".
        if (model == null || model.isEmpty()) {
            return
        }
        mCompanyList = model
        if (mCompanyList != null && mCompanyList!!.size == 1) {
            mCompanyId = ((mCompanyList as ArrayList<CompanyModel>)[0].id ?: 0).toString()
        }
    }

    /**
     * 获取商品信息
     */
    override fun setSkuInfo(info: SkuModel) {

        // Stores the SKU that every later update reads, locks the SKU input (state 3) and reopens
        // the target input (state 0). If the SKU already has a location, that code is put in the
        // target field.
        mSkuInfo = info
        mPreWarehouseSkuName.text = info.skuname
        mPreWarehouseSkuName.visibility = View.VISIBLE // 名称展示出来
        mPreWarehouseSkuCode.inputState = 3 // 外层输入框不可编辑
        mPreWarehouseTarget.inputState = 0 // 外层输入框恢复接收输入
        mPrePickInfoLayout.visibility = View.VISIBLE
        // This block runs only when the SKU already has a location. Any allocated quantity locks
        // the location: qtyallocated "3" sets the target input to state 1 and hides the clear
        // button, while "0" or null keeps it editable.
        if (info.locationinventory != null && !info.locationinventory!!.alloclocationcode.isNullOrEmpty()) {
            mPreWarehouseTarget.setText(info.locationinventory!!.alloclocationcode ?: "")
            mPrePickInventory.text = getString(R.string.pre_sku_original_surface_qty, UiUtil.centToYuanDeleteZeroString(info.locationinventory!!.qtyonhand
                    ?: "0"))
            mPrePickAccountQty.text = getString(R.string.pre_sku_alloc_gqy, UiUtil.centToYuanDeleteZeroString(info.locationinventory!!.qtyallocated
                    ?: "0"))

            if (BigDecimal(info.locationinventory!!.qtyallocated ?: "0") > BigDecimal(0)) {//已分配量大于0
                mPreWarehouseTarget.inputState = 1
                UiUtil.showToast(R.string.pre_sku_can_not_update_surface)
                setSurfaceDesc(getString(R.string.pre_sku_can_not_update_desc), false)
                mPreClearNewSurface.visibility = View.GONE
            } else {
                mPreWarehouseTarget.inputState = 0
                setSurfaceDesc("", false)
                mPreClearNewSurface.visibility = View.VISIBLE
            }
        }

        // The replenishment lines are shown even for a SKU with no location, and null values are
        // shown as 0.
        mPrePickQtyLayout.show()
        mPrePickTriggerQty.text = "触发补货量:${UiUtil.centToYuanDeleteZeroString(info.replenishpoint ?: "0")}"
        mPrePickLimitQty.text = "补货上限量:${UiUtil.centToYuanDeleteZeroString(info.replenishqty ?: "0")}"
    }

    /**
     * 拣选面信息
     */
    private fun setSurfaceDesc(text: String, click: Boolean) {
        // Empty text hides the view. The click flag sets both whether it can be tapped and its
        // colour, so the two always match.
        if (TextUtils.isEmpty(text)) {
            mPreCheckNewSurface.visibility = View.GONE
        } else {
            mPreCheckNewSurface.visibility = View.VISIBLE
        }
        mPreCheckNewSurface.text = text
        mPreCheckNewSurface.isClickable = click
        if (click) {
            mPreCheckNewSurface.setTextColor(ContextCompat.getColor(this, R.color.primary))
        } else {
            mPreCheckNewSurface.setTextColor(ContextCompat.getColor(this, R.color.black_a54))
        }
    }

    /**
     * 修改拣选面
     */
    private fun updateSurfaceInfo() {
        // Type 1 moves the SKU from its current location to mToSurfaceDetail and keeps the current
        // replenishment values. Missing values are sent as "", and success leads to
        // loadToComplete.
        mPresenter.updateSurfaceInfo(mCompanyId, mSkuInfo?.locationinventory?.alloclocationcode
                ?: "", mSkuInfo?.locationinventory?.alloclocationid
                ?: "", mToSurfaceDetail?.alloclocationcode
                ?: "", mToSurfaceDetail?.alloclocationid
                ?: "", mSkuInfo?.skucode
                ?: "", mWorkShopCode, mSkuInfo?.replenishpoint
                ?: "", mSkuInfo?.replenishqty ?: "", 1)
    }

    private fun updateReplenishQty() {

        // Type 2 updates only the replenishment values. The destination is the newly validated
        // location if there is one, otherwise the current location. Each value comes from the
        // dialog if it was set, otherwise from the SKU.
        val toLocationId = if (TextUtils.isEmpty(mToSurfaceDetail?.alloclocationid
                        ?: "")) mSkuInfo?.locationinventory?.alloclocationid
                ?: "" else {
            mToSurfaceDetail?.alloclocationid ?: ""

        }
        val toLocationCode = if (TextUtils.isEmpty(mToSurfaceDetail?.alloclocationcode
                        ?: "")) mSkuInfo?.locationinventory?.alloclocationcode
                ?: "" else {
            mToSurfaceDetail?.alloclocationcode
                    ?: ""
        }
        val toReplenishPoint = if (TextUtils.isEmpty(mReplenishPoint)) mSkuInfo?.replenishpoint
                ?: "" else {
            mReplenishPoint
        }
        val toReplenishQty = if (TextUtils.isEmpty(mReplenishLimit)) mSkuInfo?.replenishqty
                ?: "" else {
            mReplenishLimit
        }
        mPresenter.updateSurfaceInfo(mCompanyId, mSkuInfo?.locationinventory?.alloclocationcode
                ?: "", mSkuInfo?.locationinventory?.alloclocationid
                ?: "", toLocationCode, toLocationId, mSkuInfo?.skucode
                ?: "", mWorkShopCode, toReplenishPoint, toReplenishQty, 2)
    }

    /**
     * 清除sku信息
     */
    private fun clearSkuInfo() {
        // Resets the screen for the next SKU. clearPickSurfaceAll leaves the target input in state
        // 1, and it stays there until setSkuInfo reopens it.
        mPreWarehouseSkuName.text = ""
        mPreWarehouseSkuName.visibility = View.GONE
        mPreWarehouseSkuCode.setText("")
        mPreWarehouseSkuCode.inputState = 0
        // 清除拣选面
        clearPickSurfaceAll()
        mPreClearNewSurface.visibility = View.VISIBLE

        // 补货点和量
        mPrePickQtyLayout.gone()
        mPrePickTriggerQty.text = ""
        mPrePickLimitQty.text = ""


        // These must be cleared so the next update or surface tap cannot use the previous SKU's
        // location or destination.
        mSurfaceCode = ""
        mSurfaceId = ""
        mSkuInfo = null
        mToSurfaceDetail = null

        mPrePickQtyLayout.gone()
        // Clearing the dialog values makes the next SKU's type 2 update fall back to its own
        // values.
        mReplenishPoint = ""
        mReplenishLimit = ""
    }

    /**
     * 清除新拣选面
     */
    private fun clearPickSurfaceNew() {
        // 只清除待拣选面
        mPreWarehouseTarget.setText("")
        // Unlike clearPickSurfaceAll, this keeps the SKU and reopens the target input (state 0) so
        // another location can be scanned.
        mPreCheckNewSurface.visibility = View.GONE
        setUpdateButtonClickable(false)
        setSurfaceDesc("", false)
        mToSurfaceDetail = null
        mPreWarehouseTarget.inputState = 0
    }

    /**
     * 清除所有拣选面
     */
    private fun clearPickSurfaceAll() {
        // 清除拣选面
        mPrePickInfoLayout.visibility = View.GONE
        // Hides the whole location section and clears the target field. The current location
        // fields inside mSkuInfo are left as they are.
        mPreWarehouseTarget.setText("")
        mPreWarehouseTarget.inputState = 1
        mPreCheckNewSurface.visibility = View.GONE
        setUpdateButtonClickable(false)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    // The SKU input goes to state 2 while the check runs and to state 4 on failure. Success sets
    // state 3 in setSkuInfo.
    override fun validSkuLoading() {
        mPreWarehouseSkuCode.inputState = 2
    }

    override fun validSkuError() {
        mPreWarehouseSkuCode.inputState = 4
    }

    // TYPE_VALID drives the target input's own loading state, and TYPE_GET uses the page loading
    // dialog. Other types change nothing here.
    override fun validSurfaceLoading(type: Int) {
        when (type) {
            PreWarehousePickView.TYPE_VALID -> mPreWarehouseTarget.inputState = 2
            PreWarehousePickView.TYPE_GET -> showLoadingDialog()
        }

    }

    // Every type ends by storing the model as mToSurfaceDetail, which both update paths then use
    // as the destination. This includes a TYPE_GET reply to a surface tap, which replaces the
    // model with the freshly fetched one.
    override fun setSurfaceInfo(model: SurfaceDetailModel, type: Int) {
        when (type) {
            PreWarehousePickView.TYPE_VALID -> {
                mPreWarehouseTarget.inputState = 3
                setSurfaceDetail(model, true, PreWarehousePickView.TYPE_VALID)
            }
            PreWarehousePickView.TYPE_GET -> {
                closeLoadingDialog()
                showSurfaceDetailDialog(model)
            }
            PreWarehousePickView.TYPE_UPDATE -> {
                // 拣选面变化
                closeLoadingDialog()
                // TYPE_UPDATE refreshes a detail dialog that is already open instead of opening
                // another.
                mSurfaceDialog?.setDataNotify(model)
            }
        }
        mToSurfaceDetail = model
        mSurfaceCode = model.alloclocationcode ?: ""
        mSurfaceId = model.alloclocationid ?: ""
        // 补货量
        mPrePickQtyLayout.show()
    }

    /**
     * 错误提示以及是否可以修改
     */
    private fun setSurfaceDetail(model: SurfaceDetailModel?, show: Boolean, type: Int) {

        // Only a non-null, empty list counts as "no SKU" here. A null list or a null model shows
        // the tappable "view SKUs" text. Both branches enable the update button.
        if (model?.bindallocskulist?.isEmpty() == true) {
            setSurfaceDesc(getString(R.string.pre_new_surface_no_sku), false)
            setUpdateButtonClickable(true)
        } else {
            setSurfaceDesc(getString(R.string.pre_new_surface_look_sku), true)
            setUpdateButtonClickable(true)
        }
        // For TYPE_VALID a zero bindallocskucount also counts as empty, even when bindallocskulist
        // is null.
        if (type == PreWarehousePickView.TYPE_VALID) {
            if (model?.bindallocskucount == 0) {
                setSurfaceDesc(getString(R.string.pre_new_surface_no_sku), false)
                setUpdateButtonClickable(true)
            }
        }
    }

    /**
     * 是否显示修改限制提示
     */
    private fun showUpperLimitDialog(model: SurfaceDetailModel?, show: Boolean) {
        if (show) {
            val bundle = Bundle()
            bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME_NO)
            bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.pre_sku_can_not_update_tips))
            bundle.putString(WmsDialog.MESSAGE, getString(R.string.pre_new_surface_look_sku))
            bundle.putBoolean(WmsDialog.CANCEL_OUT_SIDE, true)
            val dialog = buildWmsDialog()
            dialog.arguments = bundle
            val reDialog = dialog.display(supportFragmentManager)
            reDialog.setTimeConfirmClick {
                mPresenter.validSurface(model?.alloclocationcode ?: "", model?.alloclocationid
                        ?: "", PreWarehousePickView.TYPE_GET)
                dialog.dismiss()
            }
        }
    }

    /**
     * 展示拣选面详情
     */
    private fun showSurfaceDetailDialog(model: SurfaceDetailModel) {
        // The dialog is created once and reused. Its dismiss listener is registered only at
        // creation, and setData supplies the current model each time. The listener passes
        // TYPE_GET, so the count check in setSurfaceDetail does not run for that data.
        if (mSurfaceDialog == null) {
            mSurfaceDialog = PrePickSurfaceDialog.newInstance(model)
            mSurfaceDialog?.setDismissListener { data ->
                //处理返回的详情数据
                setSurfaceDetail(data, false, PreWarehousePickView.TYPE_GET)
            }
        }
        mSurfaceDialog?.setData(model)
        mSurfaceDialog?.show(supportFragmentManager, PreWarehousePickActivity::class.java.simpleName)
    }

    // Mirrors validSurfaceLoading: TYPE_VALID marks the target input as failed (state 4), and
    // TYPE_GET only closes the loading dialog.
    override fun validSurfaceError(type: Int) {
        when (type) {
            PreWarehousePickView.TYPE_VALID -> mPreWarehouseTarget.inputState = 4
            PreWarehousePickView.TYPE_GET -> closeLoadingDialog()
        }
    }

    override fun setCheckData(data: String) {
    }

    override fun getCheckPosition() = -1

    // A null id becomes "0". Choosing the company that is already selected keeps the SKU, and any
    // other choice clears it.
    override fun setCheckPosition(position: Int) {
        val id = (mCompanyList?.get(position)?.id ?: 0).toString()
        if (mCompanyId != id) {
            mCompanyId = id
            clearSkuInfo()
        }
    }

    override val context get() = this

    override fun getBaseBottomSheetView() = this

    // Returns an empty list instead of null while companies are not loaded.
    override fun getCompanyList() = mCompanyList ?: ArrayList()

    // Sets the button's clickability and its background together. updateSurfaceLoading and
    // updateSurfaceError change only clickability, so the colour stays as it was during a request.
    private fun setUpdateButtonClickable(able: Boolean) {
        mPreUpdatePickSurface.isClickable = able
        if (able) {
            mPreUpdatePickSurface.setBackgroundResource(R.color.primary)
        } else {
            mPreUpdatePickSurface.setBackgroundResource(R.color.dynamic_submit_bg_gray)
        }
    }

    // An unusable location fails the target input (state 4) and disables the update button. A
    // usable one only marks the input as done (state 3).
    override fun validSurfaceSuccess(sfcUsing: Boolean) {
        if (sfcUsing) {
            // 新仓位可用
            mPreWarehouseTarget.inputState = 3
        } else {
            // 新仓位不可用
            mPreWarehouseTarget.inputState = 4
            setUpdateButtonClickable(false)
        }
    }

    // Turns off the update button while the request runs so it cannot be sent twice.
    // updateSurfaceError turns it back on.
    override fun updateSurfaceLoading() {
        showLoadingDialog()
        mPreUpdatePickSurface.isClickable = false
    }

    override fun updateSurfaceError() {
        closeLoadingDialog()
        mPreUpdatePickSurface.isClickable = true
    }

    // The type echoes the one passed to updateSurfaceInfo: 1 comes from a location change, 2 from
    // a replenishment change.
    override fun updateSurfaceSuccess(type: Int) {
        mPreUpdatePickSurface.isClickable = true
        closeLoadingDialog()
        when (type) {
            1 -> {
                loadToComplete()
            }
            2 -> {
                //成功后修改页面
                if (!TextUtils.isEmpty(mReplenishPoint)) {
                    mSkuInfo?.replenishpoint = mReplenishPoint
                    mPrePickTriggerQty.text = "触发补货量:${UiUtil.centToYuanDeleteZeroString(mReplenishPoint)}"
                }
                if (!TextUtils.isEmpty(mReplenishLimit)) {
                    mSkuInfo?.replenishqty = mReplenishLimit
                    mPrePickLimitQty.text = "补货上限量:${UiUtil.centToYuanDeleteZeroString(mReplenishLimit)}"
                }
                //关闭dialog
                mReplenishDialog?.dismiss()
            }
        }

    }

    // The target code is put in the intent before clearSkuInfo sets mToSurfaceDetail to null. In
    // the other order it would always be "".
    private fun loadToComplete() {
        val skuInfoIntent = Intent(this, PreWarehousePickCompleteActivity::class.java)
        skuInfoIntent.putExtra(PreWarehousePickCompleteActivity.TARGET_LOCATION, mToSurfaceDetail?.alloclocationcode
                ?: "")
        clearSkuInfo()
        startActivity(skuInfoIntent)
    }
}
