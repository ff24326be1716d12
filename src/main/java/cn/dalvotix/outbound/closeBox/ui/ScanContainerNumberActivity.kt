/*
 * Lets the operator scan container numbers for one delivery hub, whose CheckDeliverHubRes arrives
 * in the same nested-Bundle extras. The screen shows the hub's pending count and info, and sends
 * each completed, non-empty scan to the presenter together with the hub's delivery number. The
 * presenter drives the input field through the ScanContainerView callbacks (loading, success,
 * failure, disabled, reset). It can also replace the hub data through setCheckDeliverHubRes, which
 * redraws the labels and clears the field. Two buttons hand off to the load-binding flow or to
 * printing.
 */
package cn.dalvotix.outbound.closeBox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.closeBox.bean.CheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.constants.OutSkirtConstants
import cn.dalvotix.outbound.closeBox.presenter.ScanContainerPresenter
import cn.dalvotix.outbound.closeBox.view.ScanContainerView
import kotlinx.android.synthetic.main.wms_activity_scan_container.*

class ScanContainerNumberActivity : BaseActivity<ScanContainerView, ScanContainerPresenter<ScanContainerView>>(), ScanContainerView, View.OnClickListener {

    private lateinit var mCheckDeliverHubRes: CheckDeliverHubRes

    override fun createPresenter(): ScanContainerPresenter<ScanContainerView> {
        return ScanContainerPresenter()
    }

    companion object {
        fun createNewIntent(from: Context,
                            checkDeliverHubRes: CheckDeliverHubRes) {

            val intent = Intent(from, ScanContainerNumberActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES, checkDeliverHubRes)
            intent.putExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS, bundle)
            from.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentExtra()
        initView()
    }

    // setText, the scan listener and getCheckDeliverHubRes all read this field. If the Bundle is
    // absent, the field is never assigned.
    private fun getIntentExtra() {
        val bundle = this.intent.getBundleExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS)
        if (bundle != null) {
            mCheckDeliverHubRes = bundle.getParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES)
        }
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_scan_container
    }

    fun initView() {
        setTitle(R.string.outskirt_left_title)
        // An empty scan shows a toast and puts focus back on the input. Otherwise the delivery
        // number (an empty string if null) and the scanned text go to the presenter.
        mEdtScanContainer.setOnCompleteListener {
            if (!TextUtils.isEmpty(it)) {
                mCheckDeliverHubRes?.apply {
                    mPresenter.requestCheckLpn(mCheckDeliverHubRes?.deliveryno
                            ?: "", it)
                }
            } else {
                UiUtil.showToast(R.string.toast_no_container_number)
                UiUtil.requestViewFocus(mEdtScanContainer.editInputView)
            }
        }
        mBindLoadNo.setOnClickListener(this)
        mPrintLoadNo.setOnClickListener(this)
        setText()
    }

    // Fills the pending-to-close count and the hub's number and name from the current hub data.
    private fun setText() {
        mCheckDeliverHubRes?.apply {
            mTvToOutskirtNo.text = mCheckDeliverHubRes.toclosedcount.toString()
            mTvScanContainerName.text = getString(R.string.substation_info, mCheckDeliverHubRes.deliveryno,
                    mCheckDeliverHubRes.deliveryname)
        }
    }

    // Binding a load number is passed to the presenter, and printing goes straight to the print
    // view.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.mBindLoadNo -> mPresenter.jumpScanLoadPage()
            R.id.mPrintLoadNo -> mPrintView.PrintReportForPDA()
        }
    }

    override fun ctx(): Context? {
        return this
    }

    override fun setDisable() {
        mEdtScanContainer.setInputState(WmsInputView.State_NO_RIGHT)
    }

    override fun setComplete() {
        mEdtScanContainer.setInputState(WmsInputView.State_search_success)
    }

    override fun setInput() {
        mEdtScanContainer.setInputState(WmsInputView.State_INIT)
        mEdtScanContainer.setText("")
    }

    // Marks the scan as failed and refocuses the input so the operator can scan again.
    override fun setError() {
        mEdtScanContainer.setInputState(WmsInputView.State_search_fail)
        UiUtil.requestViewFocus(mEdtScanContainer.editInputView)
    }

    override fun setLoading() {
        mEdtScanContainer.setInputState(WmsInputView.State_search)
    }

    // Stores newer hub data from the presenter, refreshes the labels, and resets the input for the
    // next scan.
    override fun setCheckDeliverHubRes(checkDeliverHubRes: CheckDeliverHubRes) {
        this.mCheckDeliverHubRes = checkDeliverHubRes
        setText()
        mEdtScanContainer.setText("")
        setInput()
    }

    // Lets the presenter read the hub data this screen currently holds.
    override fun getCheckDeliverHubRes(): CheckDeliverHubRes {
        return mCheckDeliverHubRes
    }
}
