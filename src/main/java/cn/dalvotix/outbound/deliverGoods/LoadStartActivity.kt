/*
 * Shows the loading screen for one dispatch. A StartLoadModel taken from the launching intent
 * fills the header views, and the user scans parcel numbers that the presenter loads. The
 * presenter reports back through the LoadStartView methods: input loading states, the loaded
 * count, delivery button clickability, and a replacement model via setDispatchData whenever the
 * screen is resumed again. Carton install and uninstall events adjust the loaded count, which
 * onClick uses to decide whether delivery may start.
 */
package cn.dalvotix.outbound.deliverGoods

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.bean.StartLoadModel
import cn.dalvotix.outbound.deliverGoods.event.InstallCartonSuccessEvent
import cn.dalvotix.outbound.deliverGoods.event.UnInstallCartonSuccessEvent
import cn.dalvotix.outbound.deliverGoods.presenter.LoadStartPresenter
import cn.dalvotix.outbound.deliverGoods.view.LoadStartView

import kotlinx.android.synthetic.main.wms_activity_load_start.*

import org.greenrobot.eventbus.Subscribe

class LoadStartActivity : BaseActivity<LoadStartView, LoadStartPresenter<LoadStartView>>(), LoadStartView, View.OnClickListener {
    private var mStartLoadModel: StartLoadModel? = null
    /**
     * Counts are kept as received strings; onClick compares loadedcount textually against "0", and
     * the event handlers parse it back to an integer.
     */
    private var loadedcount = "0"
    private var toloadcount = "0"
    private var totalcartoncount = "0"
    /**
     * The first onResume directly follows onCreate, where the intent model has just been shown, so
     * only later resumes (returning from child pages) ask the presenter for fresh dispatch data.
     */
    private var isFirst = true
    /**
     * The label's original BELOW anchor, saved so it can be restored after being re-anchored to
     * the carrier label.
     */
    private var motorcycleTypeBelowId: Int? = null

    override fun createPresenter(): LoadStartPresenter<LoadStartView> {
        return LoadStartPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()
        initView()
    }

    private fun initIntent() {
        if (intent == null) {
            finish()
        }
        val bundle: Bundle = intent.extras
        // If the extra is absent the model stays null; setData then shows empty text, hides the
        // plate and model rows, shows the "- -" placeholder and leaves the counts untouched.
        mStartLoadModel = bundle.getParcelable("EXTRA_BUNDLE_LOAD_START_ARGS")
    }

    override fun onResume() {
        super.onResume()
        if (!isFirst) {
            //在子页面重新加载初始化数据
            mPresenter.getDispatchData(mStartLoadModel?.carrierid ?: "", mStartLoadModel?.dispatchid ?: "", mStartLoadModel?.dispatchno ?: "")
        } else {
            // The flag only flips once, so every resume after the first triggers a reload.
            isFirst = false
        }
    }

    override fun setDispatchData(model: StartLoadModel) {
        mStartLoadModel = model
        setData()
    }

    private fun setData() {
        invoice_no.text = mStartLoadModel?.dispatchno
        setStationNum(mStartLoadModel?.deliveryhubnoset)
        common_carrier.text = mStartLoadModel?.carriername

        val vehiclenoStr = mStartLoadModel?.vehicleno
        if (TextUtils.isEmpty(vehiclenoStr)) {
            text_plate_number.visibility = View.GONE
            plate_number.visibility = View.GONE
        } else {
            text_plate_number.visibility = View.VISIBLE
            plate_number.visibility = View.VISIBLE
            plate_number.text = mStartLoadModel?.vehicleno
        }
        if (TextUtils.isEmpty(mStartLoadModel?.carmodel)) {
            text_motorcycle_type.visibility = View.GONE
            motorcycle_type.visibility = View.GONE
        } else {
            text_motorcycle_type.visibility = View.VISIBLE
            motorcycle_type.visibility = View.VISIBLE
            motorcycle_type.text = mStartLoadModel?.carmodel
        }
        // When the plate row is hidden but the model row shown, the model label is pinned below
        // the carrier label to avoid a gap; in every other case the saved anchor is put back. The
        // params are assigned back so the view re-lays itself out.
        val pms = text_motorcycle_type.layoutParams as RelativeLayout.LayoutParams
        // Captured on the first setData call only, before any re-anchoring, so later calls never
        // save the substituted carrier id; a rules entry of 0 means no BELOW rule was set.
        if (motorcycleTypeBelowId == null) motorcycleTypeBelowId = pms.rules[RelativeLayout.BELOW]
        if (text_plate_number.visibility == View.GONE && text_motorcycle_type.visibility == View.VISIBLE) {
            pms.addRule(RelativeLayout.BELOW, R.id.text_common_carrier)
        } else {
            pms.addRule(RelativeLayout.BELOW, motorcycleTypeBelowId ?: 0)
        }
        text_motorcycle_type.layoutParams = pms
        // Empty counts from the model are ignored by setPageCount, so the previously shown count
        // stays.
        setPageCount(mStartLoadModel?.loadedcount, mStartLoadModel?.totalcartoncount)
    }


    fun initView() {

        loaded_pages.setOnClickListener(this)
        look_toload_pages.setOnClickListener(this)
        mDeliveryGoods.setOnClickListener(this)
        // Empty scans only show a toast; otherwise the presenter runs the load and reads the
        // scanned text back through getExternorLoadNo.
        scan_parcel_number.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(inputText: String?) {
                if (!TextUtils.isEmpty(inputText)) {
                    mPresenter.executeLoad()
                } else UiUtil.showToast(R.string.toast_no_parcel_number)
            }
        })
        // Runs with the intent model, before the presenter has delivered any data.
        setData()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_load_start
    }

    override fun getToolbarTitle(): Int {
        return R.string.load_task
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.look_toload_pages -> mPresenter.goToWaitLoadedPages()
            R.id.loaded_pages -> mPresenter.goToLoadedPages()
            R.id.mDeliveryGoods -> {
                // Delivery needs a loaded count other than the literal string "0", as kept up to
                // date by setPageCount and the carton events.
                if (mPresenter != null && !loadedcount.equals("0")) {
                    mPresenter.loadDistribution()
                } else {
                    UiUtil.showToast(R.string.number_zero_package_hint)
                }
            }
            else -> {
            }
        }

    }

    override fun onDestroy() {
        // Presenter cleanup runs before the activity's own teardown.
        mPresenter?.run {
            onDestory()
        }
        super.onDestroy()
    }

    override fun getContext(): Context? {
        return this
    }

    override fun getFgManager(): FragmentManager? {
        return supportFragmentManager
    }

    override fun setStationNum(deliveryHubNoSet: String?) {
        // Null or empty hub sets show the "- -" placeholder.
        station_num.text = if (!TextUtils.isEmpty(deliveryHubNoSet)) deliveryHubNoSet else "- -"
    }

    override fun getExternorLoadNo(): String? {
        return scan_parcel_number.getInputText()
    }

    override fun getStartLoadModel(): StartLoadModel? {
        return mStartLoadModel
    }

    override fun setExecuteLoadLoading() {
        scan_parcel_number.setInputState(WmsInputView.State_search)
    }

    override fun setExecuteLoadComplete() {
        scan_parcel_number.setInputState(WmsInputView.State_INIT)
        scan_parcel_number.setText("")
        UiUtil.showToast(R.string.loaded_success)
    }

    override fun setExecuteLoadError() {
        scan_parcel_number.setInputState(WmsInputView.State_search_fail)
    }

    override fun onShowStartLoadLoading() {
        showLoadingDialog()
    }

    override fun onHideStartLoadLoading() {
        closeLoadingDialog()
    }

    override fun showWmsDialog(): WmsDialog {
        return buildWmsDialog()
    }

    override fun setPageCount(loadedcount: String?, totalcartoncount: String?) {
        // Both values must be non-empty or the call changes nothing; only the loaded count is
        // displayed, e.g. ("3", "10") shows the package_count text followed by "3" and stores "10"
        // for later event updates.
        if (TextUtils.isEmpty(loadedcount) || TextUtils.isEmpty(totalcartoncount))
            return
        this.loadedcount = loadedcount!!
        this.totalcartoncount = totalcartoncount!!
        already_page_count.text = getString(R.string.package_count) + loadedcount
    }

    override fun setDeliveryGoodsState(state: Int) {
        if (mPresenter == null) {
            mDeliveryGoods.isClickable = false
            return
        }
        // States other than complete and error leave clickability as it was; without a presenter
        // the button is disabled.
        if (state == mPresenter.DELIVERY_GOOD_STATE_COMPLETE) {
            mDeliveryGoods.isClickable = true
        } else if (state == mPresenter.DELIVERY_GOOD_STATE_ERROR) {
            mDeliveryGoods.isClickable = false
        }
    }

    @Subscribe
    fun onEvent(e: UnInstallCartonSuccessEvent) {
        try {
            // Decrements the stored count, clamped at zero: "2" becomes "1", "0" stays "0"; a
            // non-numeric stored count only shows a toast and leaves the count unchanged.
            val loadCount = Integer.parseInt(loadedcount)
            setPageCount(if ((loadCount - 1) < 0) "" + 0 else "" + (loadCount - 1), totalcartoncount)
        } catch (ex: NumberFormatException) {
            UiUtil.showToast(R.string.number_format_exception_hint)
        }
    }

    @Subscribe
    fun onEvent(event: InstallCartonSuccessEvent) {
        setStationNum(event.deliveryhubnoset)
        // The count comes from the event, and parsing then formatting normalises it, e.g. "05" is
        // stored and shown as "5"; the stored total is kept.
        val loadCount = Integer.parseInt(event.loadedcount)
        setPageCount(loadCount.toString(), totalcartoncount)
    }

    override fun distributionClickable(clickable: Boolean) {
        mDeliveryGoods.isClickable = clickable
    }


}
