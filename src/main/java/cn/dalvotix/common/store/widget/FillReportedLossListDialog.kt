/*
 * Runs a dialog that records either a loss or a receive entry for one SKU at one storage location
 * and sends it through AddProductDialogPresenter. On attach the presenter is created and the
 * fragment registers on the event bus. initView then binds views, reads the arguments and asks the
 * presenter for locations and, in receive mode, receive types; the answers come back through the
 * AddProductDialogView callbacks. Choosing a location (and in receive mode a receive type and
 * maybe an activity type) fills mLocationId, mReceiveType, mActivityType and isleaf, and
 * allChecked over these decides whether the barcode field takes input. A scanned barcode or a
 * SearchSkuEvent loads SKU info, setSkuInfo shows a quantity field or a lot list, and confirm
 * submits; confirmSuccess hands the location id to the host and dismisses.
 */
package cn.dalvotix.common.store.widget

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.common.store.R
import cn.dalvotix.common.store.adapter.LotDetailAdapter
import cn.dalvotix.common.store.bean.ActivityTypeItem
import cn.dalvotix.common.store.bean.LocationModel
import cn.dalvotix.common.store.bean.LotInfo
import cn.dalvotix.common.store.bean.ReceiveTypeItem
import cn.dalvotix.common.store.bean.SkuInfo
import cn.dalvotix.common.store.bean.StoreFastMoveLocation
import cn.dalvotix.common.store.presenter.AddProductDialogPresenter
import cn.dalvotix.common.store.view.AddProductDialogView
import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.SearchSkuEvent
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.TextChangePriceWatcher
import cn.dalvotix.libbase.util.ToastUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.dalvotix.libbase.widget.choose.ChangeChooseView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe

/**
 * Implements AddProductDialogView so the presenter can push results (SKU info, location and type
 * lists, confirm outcome) back into this dialog's state and views.
 */
class FillReportedLossListDialog : BaseDialogFragment(), AddProductDialogView {
    companion object {
        /**
         * Keys for the fragment arguments bundle, all read once in initData.
         */
        const val ORDER_ID: String = "ORDER_ID"
        const val PRE_LOCATION_ID: String = "PRE_LOCATION_ID"
        const val TYPE: String = "TYPE"
        /**
         * Mode selectors stored under TYPE; switchType, allChecked, setSkuInfo and confirm branch
         * on them, and a value matching neither leaves allChecked false and confirm sending
         * nothing.
         */
        const val TYPE_REPORT_LOSS: Int = 69889
        const val TYPE_REPORT_RECEIVE: Int = 69890
        const val RECEIVE_TYPE: String = "receivetype"
        const val RECEIVE_TYPE_NAME: String = "receivetypename"
        const val ACTIVITY_TYPE: String = "activitytype"
        const val ACTIVITY_TYPE_NAME: String = "activitytypename"
        const val WORKSHOP_CODE: String = "workshopcode"
    }

    /**
     * Widens the dialog window to the pixel width of the host activity's default display while
     * keeping its height at wrap content; this runs on every start, so it is reapplied after the
     * dialog returns from the background.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            var dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            var width = dm.widthPixels
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Assigned in onAttach(Context); initData calls it during initView, so the fragment must be
     * attached before its views are built, otherwise the lateinit access throws.
     */
    private lateinit var mPresenter: AddProductDialogPresenter<AddProductDialogView>
    private var mType = TYPE_REPORT_LOSS
    private var mOrderId = ""
    private var mLocationId = ""
    /**
     * Last accepted quantity as a string; confirm overwrites it just before submitting a non-lot
     * quantity.
     */
    private var mQty = ""
    /**
     * Filled from SkuInfo.skucode in setSkuInfo and passed as the barcode argument of both confirm
     * calls; empty when no SKU is loaded.
     */
    private var mBarcode = ""
    /**
     * -1 means no receive type chosen; allChecked and confirm test against exactly -1.
     */
    private var mReceiveType = -1
    private var mReceiveName = ""

    /**
     * Starts at 1 so that, until a receive type with isleaf 0 is chosen, neither allChecked nor
     * confirm requires an activity type.
     */
    private var isleaf = 1//取活动类型时判断是否需要

    private var mActivityType = -1 //活动类型code
    private var mActivityTypeName = ""//活动类型名称

    /**
     * Location id passed in by the caller; checkTypeLocation selects the location whose id equals
     * it once the list arrives.
     */
    private var mPreLocationId = ""

    private var mWorkShopCode = ""

    /**
     * The three lists are filled only by presenter callbacks and are handed as the same instances
     * to BaseCheckDialog, so each choose method returns without showing anything while its list is
     * empty.
     */
    private var mReceiveTypeList = ArrayList<ReceiveTypeItem>()

    private var mLocationList = ArrayList<LocationModel>()

    private var mActivityTypeList = ArrayList<ActivityTypeItem>()

    /**
     * Called with the current mLocationId after a successful confirm, just before dismiss.
     */
    private var mCommitSuccessListener:((locationId:String) -> Unit)? = null

    /**
     * Called by the search button with the current mLocationId; it can be set at any time, since
     * it is read only at click time.
     */
    private var mSearchSkuListener:((locationId:String) -> Unit)? = null

    /**
     * Last quantity text that passed limitInputVal; it is restored when a newer edit has more than
     * four decimal places.
     */
    private var previousInputVal = ""

    fun setCommitSuccessListener(listener:((locationId:String) -> Unit)) {
        mCommitSuccessListener = listener
    }

    fun setSearchSkuListener(listener:((locationId:String) -> Unit)) {
        mSearchSkuListener = listener
    }

    override fun getDialogResourceId(): Int {
        return R.layout.store_dialog_fill_reported_loss_list
    }

    /**
     * View references stay null until initView runs; every use goes through ?. so calls made
     * earlier are ignored rather than crashing.
     */
    private var mRlReportedDialogStorage: ChangeChooseView? = null
    private var mDialogChooseReceiveType: BaseChooseView? = null
    private var mDialogChooseActivityType: BaseChooseView? = null
    private var mReportedScanBarcode: WmsInputView? = null
    private var mTvReportedSkuName: TextView? = null
    private var mReportedBarcode: TextView? = null
    private var mReportedSkuCode: TextView? = null
    private var mAvailableStock: TextView? = null
    private var mSkuCountInput: WmsMultiInputView? = null
    private var mReportedSubmitReport: TextView? = null
    private var mLlReportedSkuInfo: LinearLayout? = null
    private var mStoreIconLocationCheck: IconFont? = null
    private var mStoreIconTypeCheck: IconFont? = null
    private var mLlReceiveType: LinearLayout? = null
    private var mLlActivityType: LinearLayout? = null
    private var mReportLossCountList: RecyclerView? = null
    /**
     * Rebuilt in setSkuInfo for each SKU that has lot details; confirm reads its getUpdateData as
     * the lot quantities to submit.
     */
    private var mLotAdapter: LotDetailAdapter? = null
    /**
     * The SKU currently shown, or null when none is loaded; confirmCount and confirm treat a
     * missing usableqty as "0".
     */
    private var mSkuInfo: SkuInfo? = null
    private var button_search: TextView? =null

    override fun initView(view: View) {
        mRlReportedDialogStorage = view.findViewById(R.id.mRlReportedDialogStorage)
        mDialogChooseReceiveType = view.findViewById(R.id.mDialogChooseReceiveType)
        mDialogChooseActivityType=view.findViewById(R.id.mDialogChooseActivityType)
        mReportedScanBarcode = view.findViewById(R.id.mReportedScanBarcode)
        mTvReportedSkuName = view.findViewById(R.id.mTvReportedSkuName)
        mReportedBarcode = view.findViewById(R.id.mReportedBarcode)
        mReportedSkuCode = view.findViewById(R.id.mReportedSkuCode)
        mAvailableStock = view.findViewById(R.id.mAvailableStock)
        mSkuCountInput = view.findViewById(R.id.good_receipt_goods_input)
        mReportedSubmitReport = view.findViewById(R.id.mReportedSubmitReport)
        mLlReportedSkuInfo = view.findViewById(R.id.mLlReportedSkuInfo)
        mLlReceiveType = view.findViewById(R.id.ll_receive_type)
        mLlActivityType=view.findViewById(R.id.ll_activity_type)
        mReportLossCountList= view.findViewById(R.id.mReportLossCountList)
        button_search=view.findViewById(R.id.button_search)
        // Views are bound before initData because initData writes the preset receive and activity
        // type names into them.
        mSkuCountInput?.setEditTextCenter()
        initData()
        initListener()
        // Must come after initListener: View.setOnClickListener turns clickable back on, so the
        // submit button would stay enabled if this ran first.
        setConfirmClickable(false)
    }

    /**
     * Picks the storage view's mode from a shared preference keyed by that view's title. Only the
     * string "2" selects mode 2; a missing key, missing preferences or any other value gives mode
     * 1.
     */
    private fun checkChooseView() {
        val mSharedPreferences = WmsPreference.instance().sharedPreferences
        val outType = mSharedPreferences?.getString(mRlReportedDialogStorage?.getTitle(), "1");
        if (outType == "2") {
            mRlReportedDialogStorage?.setType(2);
        } else {
            mRlReportedDialogStorage?.setType(1);
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, not null, so the -1 and TYPE_REPORT_LOSS
     * fallbacks here apply only when arguments itself is null (RECEIVE_TYPE defaults to -1).
     */
    private fun initData() {
        mType = arguments?.getInt(FillReportedLossListDialog.TYPE)?: FillReportedLossListDialog.TYPE_REPORT_LOSS
        mOrderId = arguments?.getString(FillReportedLossListDialog.ORDER_ID)?:""
        mPreLocationId = arguments?.getString(FillReportedLossListDialog.PRE_LOCATION_ID)?:""
        mWorkShopCode = arguments?.getString(FillReportedLossListDialog.WORKSHOP_CODE)?:""
        mLocationId = ""
        mReceiveType = -1
        // With the explicit -1 default a missing key gives -1 here, which is the no-choice value
        // allChecked and confirm test for.
        mReceiveType = arguments?.getInt(FillReportedLossListDialog.RECEIVE_TYPE, -1)?:-1
        mReceiveName = arguments?.getString(FillReportedLossListDialog.RECEIVE_TYPE_NAME)?:""
        // Without a default a missing key yields 0, which fails the > 0 checks in allChecked and
        // confirm just as -1 does.
        mActivityType=arguments?.getInt(FillReportedLossListDialog.ACTIVITY_TYPE)?:-1
        mActivityTypeName=arguments?.getString(FillReportedLossListDialog.ACTIVITY_TYPE_NAME)?:""
        // A preset receive type name is shown as already chosen, using the same checked background
        // that chooseReceiveType applies.
        if (!TextUtils.isEmpty(mReceiveName)) {
            mDialogChooseReceiveType?.setContent(mReceiveName)
            mDialogChooseReceiveType?.setBackgroundResource(R.drawable.store_bg_check_box)
            mStoreIconTypeCheck?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary
                )
            )
        }
        // A preset activity type also makes its row visible, which otherwise happens only once the
        // receive type turns out to have isleaf 0.
        if(!TextUtils.isEmpty(mActivityTypeName)){
            mLlActivityType?.visibility = View.VISIBLE
            mDialogChooseActivityType?.setContent(mActivityTypeName)
            mDialogChooseActivityType?.setBackgroundResource(R.drawable.store_bg_check_box)
            mStoreIconTypeCheck?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary
                )
            )
        }
        // The answer arrives in setLocationList, which may auto-select a location through
        // checkTypeLocation.
        mPresenter.getLocationListByType(mType)

        // In receive mode this also requests the receive type list, answered in
        // setReceiveTypeList.
        switchType()
    }

    private fun initListener() {
        mRlReportedDialogStorage?.setChooseListener {
            chooseLocation()
        }
        mRlReportedDialogStorage?.setScanChooseListener {
            scanLocation()
        }
        // Typed or scanned storage text is echoed into the field and compared against locationcode
        // in the known list. Only an unknown code goes to the presenter, with request type 1;
        // checkLocationSuccess has no branch for 1, so a hit does not change mLocationId, while a
        // miss still shows the error toast from checkLocationError. A null value shows a toast
        // instead.
        mRlReportedDialogStorage?.setOnCompleteListener {
            if (it != null) {
                mRlReportedDialogStorage?.setEditText(it)
            }
            var isContain = false;
            mLocationList.forEach { location ->
                if (location.locationcode == it) {
                    isContain = true
                }
            }
            if (!isContain) {
                it?.let { it1 -> mPresenter.checkStoreIsExist(WmsPreference.instance().wareHouseId, it1, 1, false) }
                        ?: ToastUtil.showToast("储位错误,请重新扫描")
            }
        }

        mDialogChooseReceiveType?.setChooseListener {
            chooseReceiveType()
        }

        mDialogChooseActivityType?.setChooseListener {
            chooseActivityType()
        }
        mReportedSubmitReport?.setOnClickListener {
            confirm()
        }
        button_search?.setOnClickListener{
            mSearchSkuListener?.invoke(mLocationId)
        }
        // The barcode is accepted only while the field is in INIT, or after a failed search with
        // non-empty text. In NO_RIGHT (no location or type yet), during a search or after a
        // success, input is ignored. Results return through getSkuInfoLoading, setSkuInfo or
        // getSkuInfoError.
        mReportedScanBarcode?.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                if (mReportedScanBarcode?.inputState == WmsInputView.State_INIT
                    || (mReportedScanBarcode?.inputState == WmsInputView.State_search_fail && !TextUtils.isEmpty(it))) {
                    mReportedScanBarcode?.text = it
                    mPresenter.getSkuInfo(
                        mReportedScanBarcode?.inputText ?: "",
                        mLocationId,
                        mOrderId,
                        mType
                    )

                }

            }
        })
        // Runs on every text change, so the decimal limit applies while typing and not only on
        // completion.
        mSkuCountInput?.setTextViewChangeListener {
            limitInputVal()
        }
        mSkuCountInput?.setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                confirmCount()
            }
        })
    }

    /**
     * Caps the quantity at four decimal places by rolling back to the last good text. For example,
     * typing "1.23456" after "1.2345" splits off "23456" (length 5), restores "1.2345" and moves
     * the cursor to its end. "1." gives an empty decimal part of length 0 and is kept. Text
     * without a dot is always stored as the new previous value.
     */
    private fun limitInputVal() {
        val inputText = mSkuCountInput?.inputText?:""
        if (inputText.indexOf('.') > -1) {
            val decimals = mSkuCountInput?.inputText?.split('.')?.get(1)
            val length = decimals?.length ?: throw NullPointerException()
            // 小数位最多4位，超出则恢复上次输入
            if (length > 4) {
                mSkuCountInput?.setInputText(previousInputVal)
                mSkuCountInput?.editText?.setSelection(previousInputVal.length)
                return;
            }
        }
        previousInputVal = mSkuCountInput?.inputText?:""
    }

    /**
     * Removes this fragment first if it is already added, so the following add does not hit an
     * already-added fragment. commitAllowingStateLoss lets the commit run even after the host
     * saved its state, at the cost of not restoring it.
     */
    private fun showDialog(transaction: FragmentTransaction?, tag: String) {
        if (isAdded) {
            transaction?.remove(this)
        }
        transaction?.add(this, tag)
        transaction?.commitAllowingStateLoss()
    }

    /**
     * Validates the quantity on completion: the input is normalised by
     * NumberUtils.formatInputNumber and compared as BigDecimal with usableqty. BigDecimal's
     * compareTo ignores scale, so an input of 5.0 against usableqty "5" is not greater and passes,
     * while 6 fails with an error state. A non-numeric usableqty makes the BigDecimal constructor
     * throw NumberFormatException.
     */
    private fun confirmCount() {
        if (TextUtils.isEmpty(mSkuCountInput?.inputText)) {
            UiUtil.showToast(R.string.store_count_null)
        } else {
            val inputText = mSkuCountInput?.inputText?:""
            val count = BigDecimal(NumberUtils.formatInputNumber(inputText))
            val usableQty = BigDecimal(mSkuInfo?.usableqty?:"0")
            if (count > usableQty) {
                UiUtil.showToast(R.string.store_count_usable)
                mSkuCountInput?.setInputState(WmsMultiInputView.STATE_UNIT_ERROR)
                return
            }
            mQty = count.toString()

            mSkuCountInput?.setInputState(WmsMultiInputView.STATE_UNIT_COMPLETE)
            UiUtil.closeKeyBroad(mSkuCountInput?.editText)
        }
    }

    /**
     * Submits in one of two ways. If the loaded SKU has lot details, the adapter's edited lots are
     * sent with an empty quantity, and nothing is sent when no lot was edited. Otherwise the typed
     * quantity is checked against usableqty and sent with a null lot list. With no SKU loaded,
     * usableqty counts as "0", so any positive quantity is rejected.
     */
    private fun confirm() {
        if (mSkuInfo?.lotnodetails!=null && mSkuInfo?.lotnodetails?.size!! >0){
            if(mLotAdapter?.getUpdateData()?.isEmpty() == true){
                UiUtil.showToast(R.string.store_count_null)
                return
            }
            when (mType) {
                TYPE_REPORT_LOSS -> {
                    // The loss request carries the SKU's discount flag and code; the receive
                    // request below carries the receive and activity types instead.
                    mPresenter.reportConfirm(mOrderId, mLocationId, mBarcode, "",mSkuInfo?.discountskuflag,mSkuInfo?.discountskucode, mLotAdapter?.getUpdateData())
                }
                TYPE_REPORT_RECEIVE -> {
                    mPresenter.receiveConfirm(
                        mOrderId,
                        mLocationId,
                        mBarcode,
                        "",
                        mReceiveType,
                        mActivityType,
                        mLotAdapter?.getUpdateData()
                    )
                }
            }
        }else{
            if (TextUtils.isEmpty(mSkuCountInput?.inputText)) {
                UiUtil.showToast(R.string.store_count_null)
                return
            } else {
                // Parses the raw input text directly, unlike confirmCount, which first passes it
                // through NumberUtils.formatInputNumber.
                val count = BigDecimal(mSkuCountInput?.inputText
                    ?: "")
                val usableQty = BigDecimal(mSkuInfo?.usableqty?:"0")
                if (count > usableQty) {
                    UiUtil.showToast(R.string.store_count_usable)
                    mSkuCountInput?.setInputState(WmsMultiInputView.STATE_UNIT_ERROR)
                    return
                }
                // Applies only once a receive type is chosen, so loss mode with the default -1
                // skips it. Example: receive type chosen with isleaf 0 and activity type still -1
                // or 0 shows the toast and submits nothing.
                if (mReceiveType != -1) {
                    if (isleaf == 0 && mActivityType <= 0) {
                        UiUtil.showToast("请选择活动/场景类型")
                        return
                    }
                }
                mQty = count.toString()
                when (mType) {
                    TYPE_REPORT_LOSS -> {
                        mPresenter.reportConfirm(mOrderId, mLocationId, mBarcode, mQty, mSkuInfo?.discountskuflag,mSkuInfo?.discountskucode,null)
                    }
                    TYPE_REPORT_RECEIVE -> {
                        mPresenter.receiveConfirm(mOrderId, mLocationId, mBarcode, mQty, mReceiveType, mActivityType,null)
                    }
                }
            }
        }


    }

    /**
     * Resolves the typed storage code against the known list by locationcode. The loop does not
     * stop at the first match, so with duplicate codes the last entry's id wins. A code not in the
     * list is checked by the presenter with request type 2, and its answer arrives in
     * checkLocationSuccess or checkLocationError.
     */
    private fun scanLocation() {
        if (!TextUtils.isEmpty(mRlReportedDialogStorage?.getContent())) {
            var isContain = false;
            mLocationList.forEach {
                if (it.locationcode == mRlReportedDialogStorage?.getContent()) {
                    isContain = true
                    // Changing to a different location drops the loaded SKU, since SKU info is
                    // fetched per location.
                    if (mLocationId != it.locationid) {
                        resetSkuData()
                    }
                    mLocationId = it.locationid?:""
                    if (allChecked()) {
                        // When the location is unchanged, a successful search state is kept, so an
                        // already loaded SKU stays usable; resetSkuData has already set INIT
                        // whenever the location changed.
                        if (mReportedScanBarcode?.inputState != WmsInputView.State_search_success) {
                            mReportedScanBarcode?.setInputState(WmsInputView.State_INIT)
                            button_search?.isEnabled=true
                        }
                    } else {
                        mReportedScanBarcode?.setInputState(WmsInputView.State_NO_RIGHT)
                        button_search?.isEnabled=false
                    }
                    mRlReportedDialogStorage?.setInputState(WmsInputView.State_search_success);
                }
            }
            if (!isContain) {
                mRlReportedDialogStorage?.getContent()?.let { it1 ->
                    mPresenter.checkStoreIsExist(
                        WmsPreference.instance().wareHouseId,
                        it1, 2, false
                    )
                } ?: ToastUtil.showToast("该储位不存在，请重新输入")
            }
        }
    }

    /**
     * Shows the location list in a BaseCheckDialog. setCheckData writes the chosen row's text into
     * the storage view and setCheckPosition updates mLocationId; getCheckPosition always returns
     * -1, whatever mLocationId currently holds.
     */
    private fun chooseLocation() {
        if (mLocationList.size == 0) return
        val locationDialog = BaseCheckDialog(context, object : BaseBottomSheetView {
            override fun setCheckData(data: String) {
                mRlReportedDialogStorage?.setContent(data)
            }

            override fun getCheckPosition(): Int {
                return -1
            }

            override fun setCheckPosition(position: Int) {
                if (mLocationId != mLocationList[position].locationid) {
                    resetSkuData()
                }
                mLocationId = mLocationList[position].locationid ?: ""
                if (allChecked()) {
                    if (mReportedScanBarcode?.inputState != WmsInputView.State_search_success) {
                        mReportedScanBarcode?.setInputState(WmsInputView.State_INIT)
                        button_search?.isEnabled=true
                    }
                } else {
                    mReportedScanBarcode?.setInputState(WmsInputView.State_NO_RIGHT)
                    button_search?.isEnabled=false
                }
            }
        }, mLocationList)
        locationDialog.notifyDataSetChanged(mLocationList)
        locationDialog.setTitle(getString(R.string.store_dialog_storage))
        locationDialog.show()
    }

    /**
     * Clears all SKU-related state and views and leaves the barcode field in INIT with search
     * enabled. Callers that can reach it then re-run allChecked, which may switch the field to
     * NO_RIGHT.
     */
    private fun resetSkuData() {
        mLlReportedSkuInfo?.visibility = View.GONE
        mSkuInfo = null
        mReportedScanBarcode?.setText("")
        mBarcode = ""
        mQty = ""
        mSkuCountInput?.setInputState(WmsMultiInputView.STATE_DISABLE)
        mSkuCountInput?.setInputText("")
        mLotAdapter?.setData(ArrayList<LotInfo>())
        mReportedScanBarcode?.setInputState(WmsInputView.State_INIT)
        button_search?.isEnabled=true
        setConfirmClickable(false)
    }

    /**
     * Gate for barcode input. Loss mode needs only a location. Receive mode also needs a receive
     * type other than -1, plus an activity type above 0 when isleaf is 0. Example: receive mode
     * with a location, receive type 3, isleaf 0 and activity -1 returns false.
     */
    private fun allChecked(): Boolean {
        when (mType) {
            TYPE_REPORT_LOSS -> {
                return !TextUtils.isEmpty(mLocationId)
            }
            TYPE_REPORT_RECEIVE -> {
                if (isleaf == 0) {//类型不是叶子节点
                    return !TextUtils.isEmpty(mLocationId) && mReceiveType != -1 && mActivityType > 0
                } else {
                    return !TextUtils.isEmpty(mLocationId) && mReceiveType != -1
                }
            }
            else -> return false
        }

    }

    /**
     * In androidx Fragment, super.onAttach(Context) calls this deprecated overload when the host
     * is an activity, so registration happens on each attach; the isregister check prevents a
     * second registration.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (!BusUtil.isregister(this)) {
            BusUtil.register(this)
        }
    }

    /**
     * Unregisters only when this method itself is called; clearBus offers the same unregistering
     * to the host.
     */
    override fun dismiss() {
        super.dismiss()
        if (BusUtil.isregister(this)) {
            BusUtil.unregister(this)
        }
    }

    /**
     * Unlike manual barcode entry, an event is also accepted in the success state, so a SKU picked
     * from search replaces the one already shown. A failed state accepts it only with a non-empty
     * skucode, and in NO_RIGHT or during a search it is dropped.
     */
    @Subscribe
    fun onEvent(event: SearchSkuEvent) {
        if (mReportedScanBarcode?.inputState == WmsInputView.State_INIT || mReportedScanBarcode?.inputState == WmsInputView.State_search_success
            || (mReportedScanBarcode?.inputState == WmsInputView.State_search_fail && !TextUtils.isEmpty(
                event.skucode
            ))) {
            mReportedScanBarcode?.setText(event.skucode)
            mPresenter.getSkuInfo(mReportedScanBarcode?.inputText?:"", mLocationId, mOrderId, mType)
        }
    }

    /**
     * Lets the user pick a receive type from the loaded list. Choosing the type already selected
     * returns early and keeps the current activity choice. Any other type stores its receivetype
     * and isleaf, clears the previous activity type and list, and, when isleaf is 0, shows the
     * activity row and fetches that type's activities by item id.
     */
    private fun chooseReceiveType() {
        if (mReceiveTypeList.size == 0) return
        val receiveTypeDialog =
            BaseCheckDialog(context, object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    mDialogChooseReceiveType?.setContent(data)
                }

                override fun getCheckPosition(): Int {
                    return -1
                }

                override fun setCheckPosition(position: Int) {
                    if (mReceiveType == mReceiveTypeList[position].receivetype) return
                    mReceiveType = mReceiveTypeList[position].receivetype

                    isleaf = mReceiveTypeList[position].isleaf
                    //清楚活动类型，防止状态残留
                    mActivityType = -1
                    mActivityTypeName = ""
                    mActivityTypeList.clear()
                    if (isleaf == 0) {
                        mLlActivityType?.visibility = View.VISIBLE
                        mDialogChooseActivityType?.setContent("")
                        mPresenter.getActivityTypeList(mReceiveTypeList[position].id)
                    } else {
                        mLlActivityType?.visibility = View.GONE
                    }

                    // For an isleaf 0 type this always yields NO_RIGHT, because mActivityType was
                    // just reset to -1; the barcode field opens only after an activity type is
                    // chosen.
                    if (allChecked()) {
                        mReportedScanBarcode?.setInputState(WmsInputView.State_INIT)
                        button_search?.isEnabled=true
                    } else {
                        mReportedScanBarcode?.setInputState(WmsInputView.State_NO_RIGHT)
                        button_search?.isEnabled=false
                    }
                    mDialogChooseReceiveType?.setBackgroundResource(R.drawable.store_bg_check_box)
                    mStoreIconTypeCheck?.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.primary
                        )
                    )
                }
            }, mReceiveTypeList);
        receiveTypeDialog.notifyDataSetChanged(mReceiveTypeList)
        receiveTypeDialog.setTitle(getString(R.string.store_receive_type))
        receiveTypeDialog.show()
    }

    /**
     * Shows the activity types for the current receive type. setCheckPosition stores the chosen
     * code and name, and setCheckData refreshes the barcode gate.
     */
    private fun chooseActivityType() {
        if (mActivityTypeList.size == 0) return
        val activityTypeDialog =
            BaseCheckDialog(context, object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    mDialogChooseActivityType?.setContent(data)
                    // This gate reads mActivityType, so it reflects the new choice only if
                    // setCheckPosition has already stored it.
                    if (allChecked()) {
                        mReportedScanBarcode?.setInputState(WmsInputView.State_INIT)
                        button_search?.isEnabled=true
                    } else {
                        mReportedScanBarcode?.setInputState(WmsInputView.State_NO_RIGHT)
                        button_search?.isEnabled=false
                    }
                    mDialogChooseActivityType?.setBackgroundResource(R.drawable.store_bg_check_box)
                    mStoreIconTypeCheck?.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.primary
                        )
                    )
                }

                override fun getCheckPosition(): Int {
                    return -1
                }

                override fun setCheckPosition(position: Int) {
                        mActivityType=mActivityTypeList[position].activitytype
                        mActivityTypeName=mActivityTypeList[position].activitytypename
                }
            }, mActivityTypeList);
        activityTypeDialog.notifyDataSetChanged(mActivityTypeList)
        activityTypeDialog.setTitle(getString(R.string.store_activity_type))
        activityTypeDialog.show()
    }

    /**
     * Loss mode hides the receive type row. Receive mode shows it and requests the receive type
     * list; any other mode value leaves the row as laid out.
     */
    private fun switchType() {
        when (mType) {
            TYPE_REPORT_LOSS -> {
                mLlReceiveType?.visibility = View.GONE
            }
            TYPE_REPORT_RECEIVE -> {
                mLlReceiveType?.visibility = View.VISIBLE
                mPresenter.getReceiveTypeList()
            }
        }
    }

    /**
     * The submit button's clickable state and its background are kept in step here; confirmLoading
     * changes only the clickable flag.
     */
    private fun setConfirmClickable(able: Boolean) {
        mReportedSubmitReport?.isClickable = able
        setConfirmButtonBackground()
    }

    private fun setConfirmButtonBackground() {
        if (mReportedSubmitReport?.isClickable == true) {
            mReportedSubmitReport?.setBackgroundResource(R.drawable.store_dialog_bg_reported_confirm)
        } else {
            mReportedSubmitReport?.setBackgroundResource(R.drawable.store_dialog_bg_confirm_gray)
        }
    }

    /**
     * Shows a loaded SKU and prepares the quantity entry. A discount SKU with editflag false gets
     * its qtydiscount shown in a disabled field; an editable discount SKU gets it prefilled with
     * the cursor at the end; any other SKU gets an empty editable field. The cent-to-yuan
     * conversion is used only for display, while mQty keeps the raw qtydiscount.
     */
    override fun setSkuInfo(info: SkuInfo) {
        mLlReportedSkuInfo?.visibility = View.VISIBLE
        mReportedScanBarcode?.setInputState(WmsInputView.State_search_success)
        if(info.editflag == false && info.discountskuflag== true){
            //展示数量
            mSkuCountInput?.setInputText( UiUtil.centToYuanDeleteZeroString(info.qtydiscount?:"0"))
            mSkuCountInput?.setInputState(WmsMultiInputView.STATE_DISABLE)
            mQty = info.qtydiscount?:"0"
        }else{
            mSkuCountInput?.setInputState(WmsMultiInputView.STATE_UNIT)
        }
        mSkuInfo = info
        mBarcode = info.skucode?:""
        mTvReportedSkuName?.text = info.skuname
        mReportedBarcode?.text = getString(R.string.store_dialog_good_barcode_content, info.skucode)
        mReportedSkuCode?.text = getString(R.string.good_barcode_content, info.barcode)
        if (info.discountskuflag == true && info.editflag == true) {
            var qty = UiUtil.centToYuanDeleteZeroString(info.qtydiscount?:"0")
            mSkuCountInput?.setInputText(qty)
            mSkuCountInput?.editText?.setSelection(qty.length)
        }
        // SKUs with lot details are entered per lot in the list and the single quantity field is
        // hidden; confirm takes the same branch choice from lotnodetails.
        if (info.lotnodetails!=null && info.lotnodetails?.size!! >0){
            mAvailableStock?.gone()
            mSkuCountInput?.gone()
            mReportLossCountList?.show()
            // isweighing defaults to true here when the SKU does not provide it.
            mLotAdapter= LotDetailAdapter(activity,mSkuInfo?.unit?:"",mSkuInfo?.isweighing?:true)
            mLotAdapter?.setData(info.lotnodetails!!)
            mReportLossCountList?.setLayoutManager( LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false))
            mReportLossCountList?.setAdapter(mLotAdapter)
        }else{
            mAvailableStock?.show()
            mSkuCountInput?.show()
            mSkuCountInput?.setUnitText(info.unit ?: "")
            mReportLossCountList?.gone()
            mAvailableStock?.text = getString(R.string.store_dialog_available_stock,
                    UiUtil.centToYuanDeleteZeroString(info.usableqty ?: "0"))
        }


        // Sets the keyboard type: integers for standard SKUs and, in receive mode, for
        // non-weighing SKUs; decimals with a TextChangePriceWatcher(3) for all other cases. Each
        // decimal case attaches a new watcher to the same EditText.
        if (mType == TYPE_REPORT_RECEIVE) {
            if (info.isweighing != true) {
                mSkuCountInput?.editText?.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                }
            } else if (info.standard == true) {
                mSkuCountInput?.editText?.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                }
            } else {
                mSkuCountInput?.editText?.apply {
                    inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
                    addTextChangedListener(TextChangePriceWatcher(3))
                }
            }
        } else {
            if (info.standard == true) {
                mSkuCountInput?.editText?.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                }
            } else {
                mSkuCountInput?.editText?.apply {
                    inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
                    addTextChangedListener(TextChangePriceWatcher(3))
                }
            }
        }
        // Submitting becomes possible only here, once a SKU is shown; resetSkuData and
        // getSkuInfoError turn it off again.
        setConfirmClickable(true)
    }

    override fun getSkuInfoLoading() {
        mReportedScanBarcode?.setInputState(WmsInputView.State_search)
    }

    /**
     * Clears SKU state like resetSkuData but keeps the typed barcode and ends in the failed state,
     * so the barcode listener accepts the same or corrected text for a retry.
     */
    override fun getSkuInfoError() {
        mLlReportedSkuInfo?.visibility = View.GONE
        mSkuInfo = null
        mBarcode = ""
        mQty = ""
        mSkuCountInput?.setInputState(WmsMultiInputView.STATE_DISABLE)
        mSkuCountInput?.setInputText("")
        mLotAdapter?.setData(ArrayList<LotInfo>())
        button_search?.isEnabled=true
        setConfirmClickable(false)
        mReportedScanBarcode?.setInputState(WmsInputView.State_search_fail)
    }

    override fun confirmLoading(loading: Boolean) {
        // Blocks repeated taps while a confirm request is running; the background is not refreshed
        // here.
        mReportedSubmitReport?.isClickable = !loading
    }

    override fun confirmSuccess() {
        mCommitSuccessListener?.invoke(mLocationId)
        // dismiss also unregisters from the event bus.
        dismiss()
    }

    /**
     * A null or empty answer leaves the previous list untouched. Otherwise the list is replaced
     * and matched against a preset mReceiveType, taking that entry's id and isleaf, with the last
     * match winning. Example: preset 5 and an entry with receivetype 5, id 12 and isleaf 0 show
     * the activity row and fetch activities for 12. With no match, leafId stays -1 and nothing
     * more is fetched.
     */
    override fun setReceiveTypeList(list: ArrayList<ReceiveTypeItem>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        mReceiveTypeList.clear()
        mReceiveTypeList.addAll(list)
        //匹配receiveType
        var leafId: Long = -1
        for (item in mReceiveTypeList) {
            if (mReceiveType == item.receivetype) {//如果是当前
                leafId = item.id
                isleaf = item.isleaf
            }
        }
        if(leafId>0){
            if (isleaf == 0) {
                mLlActivityType?.visibility = View.VISIBLE
            }
            mPresenter.getActivityTypeList(leafId)
        }

    }

    /**
     * When the warehouse's start-work flag is set, only pick, progress and return locations are
     * kept, and entries with a null locationtype are dropped; otherwise every location is kept. A
     * null or empty answer changes nothing.
     */
    override fun setLocationList(locations: ArrayList<LocationModel>?) {
        if (locations.isNullOrEmpty()) {
            return
        }
        val list = ArrayList<LocationModel>()
        if (WmsPreference.instance().wareHouseStartWork) {
            locations.forEach {
                if (it.locationtype != null && it.locationtype == LocationModel.TYPE_PICK) {
                    list.add(it)
                } else if (it.locationtype != null && it.locationtype == LocationModel.TYPE_PROGRESS) {
                    list.add(it)
                } else if (it.locationtype != null && it.locationtype == LocationModel.TYPE_RETURN) {
                    list.add(it)
                }
            }
        } else {
            list.addAll(locations)
        }
        mLocationList.clear()
        mLocationList.addAll(list)
        checkTypeLocation()
    }

    /**
     * Auto-selects a location. With no preset, exactly one pick location is selected (none or two
     * or more leave the choice to the user). With a preset, the entry with that id is used. The
     * storage view shows locationname here, while scanning matches on locationcode.
     */
    private fun checkTypeLocation() {
        //没有预设储位时，若类型为3的储位只有一个则默认选中
        if (TextUtils.isEmpty(mPreLocationId)) {
            val list = ArrayList<LocationModel>()
            mLocationList.forEach {
                if (it.locationtype != null && it.locationtype == LocationModel.TYPE_PICK) {
                    list.add(it)
                }
            }
            if (list.size == 1) {
                mLocationId = list[0].locationid?:""
                mRlReportedDialogStorage?.setContent(list[0].locationname?:"")
                changeBarcodeState()
            }
        } else {
            mLocationList.forEach {
                if (it.locationid == mPreLocationId) {
                    mLocationId = it.locationid?:""
                    mRlReportedDialogStorage?.setContent(it.locationname?:"")
                    changeBarcodeState()
                }
            }


        }
        checkChooseView()
    }

    /**
     * Opens the barcode field only when allChecked passes and no SKU search has succeeded yet;
     * every other case, including an existing success, sets NO_RIGHT and disables search.
     */
    private fun changeBarcodeState() {
        if (allChecked() && mReportedScanBarcode?.inputState != WmsInputView.State_search_success) {
            mReportedScanBarcode?.setInputState(WmsInputView.State_INIT)
            button_search?.isEnabled=true
        } else {
            mReportedScanBarcode?.setInputState(WmsInputView.State_NO_RIGHT)
            button_search?.isEnabled=false
        }
        mStoreIconLocationCheck?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.primary
            )
        )
    }

    private fun createPresenter() {
        mPresenter = AddProductDialogPresenter()
    }

    /**
     * Creates and attaches a fresh presenter on every attach, before initView can run, since
     * initData already calls it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        createPresenter()
        mPresenter.attachView(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Detaches the presenter so its callbacks stop reaching this view.
        mPresenter.detach()
    }

    /**
     * Handles only request type 2, sent from scanLocation for codes not in the local list; it
     * mirrors the local-match path there, using the id returned by the presenter.
     */
    override fun checkLocationSuccess(data: StoreFastMoveLocation, type: Int, isFrom: Boolean) {
        when (type) {
            2 -> {
                if (mLocationId != data.id) {
                    resetSkuData()
                }
                mLocationId = data.id?:""
                if (allChecked()) {
                    if (mReportedScanBarcode?.inputState != WmsInputView.State_search_success) {
                        mReportedScanBarcode?.setInputState(WmsInputView.State_INIT)
                        button_search?.isEnabled=true
                    }
                } else {
                    mReportedScanBarcode?.setInputState(WmsInputView.State_NO_RIGHT)
                    button_search?.isEnabled=false
                }
                mRlReportedDialogStorage?.setInputState(WmsInputView.State_search_success);
            }
        }
    }

    override fun checkLocationError(type: Int) {
        // The toast appears for every request type, but only type 2 marks the storage field as
        // failed.
        ToastUtil.showToast("该储位不存在，请重新输入")
        when (type) {
            2 -> {
                mRlReportedDialogStorage?.setInputState(WmsInputView.State_search_fail);
            }
        }
    }

    /**
     * A null or empty response changes nothing; a new receive type has already cleared the list.
     */
    override fun setActivityTypeList(list: ArrayList<ActivityTypeItem>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // Each non-empty answer replaces the whole list that chooseActivityType offers.
        mActivityTypeList.clear()
        mActivityTypeList.addAll(list)
    }

    //手动去清除总线上的信息
    public fun clearBus() {
        // The isregister check makes this a no-op after dismiss or an earlier call has already
        // unregistered.
        if (BusUtil.isregister(this)) {
            BusUtil.unregister(this)
        }
    }


}
