/*
 * Builds a new reported-loss order from a workshop choice and a loss reason. Next is enabled only
 * when a company id is set and a reason type is chosen. Reason types are requested in initData and
 * kept in mReportTypeList. A lazily created BaseCheckDialog lists them and writes the picked
 * reporttype back. Tapping Next asks the presenter to create the order. On success,
 * createReportSuccess opens the detail screen with the new order's id and workshop code and closes
 * this one.
 */
package cn.dalvotix.store.reportedloss.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.reportedloss.model.ReportOrderModel
import cn.dalvotix.store.reportedloss.model.ReportTypeModel
import cn.dalvotix.store.reportedloss.presenter.ReportCreatePresenter
import cn.dalvotix.store.reportedloss.view.ReportCreateView

import kotlinx.android.synthetic.main.store_activity_report_create.*

import java.util.ArrayList

/**
 * 创建报损单页面
 */
class StoreReportCreateActivity<V : ReportCreateView> : BaseActivity<V, ReportCreatePresenter<V>>(), ReportCreateView {


    /**
     * Created on the first reason tap and reused on every later tap.
     */
    private var mReportTypeDialog: BaseCheckDialog<ReportTypeModel>? = null

    /**
     * Filled from the workshop chooser, with "" meaning nothing chosen; only this field, not
     * mWorkShopCode, gates the Next button.
     */
    private var mCompanyId: String = ""

    private var mWorkShopCode: String = ""

    /**
     * -1 means no reason chosen yet; checkAllParamChoose tests for it.
     */
    private var mReportReasonType: Int = -1

    /**
     * This list is cleared and refilled in place by setReportTypeList and is never reassigned.
     */
    private var mReportTypeList: ArrayList<ReportTypeModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
    }

    private fun initData() {
        // The type request starts before the listeners are attached in initView.
        mPresenter.getReportTypeList()
    }

    private fun initView() {
        mNewReportOrderNext.setOnClickListener {
            mPresenter.createReportOrder(mReportReasonType, mCompanyId, mWorkShopCode)
        }
        mReportWorkShop.setChooseAllListener {
            // Missing map keys fall back to "", which keeps the button disabled for a missing
            // companyid.
            mCompanyId = mReportWorkShop.getChooseParam()["companyid"] ?: ""
            mWorkShopCode = mReportWorkShop.getChooseParam()["workshopcode"] ?: ""
            checkAllParamChoose()
        }
        mReportCreateReason.setChooseListener {
            chooseReason()
        }
        // This call must come after setOnClickListener, because setOnClickListener makes the view
        // clickable again.
        setNextButtonClickable(false)
    }


    private fun chooseReason() {
        // Taps before the reason types arrive, or when none came back, do nothing.
        if (mReportTypeList.isEmpty())
            return
        if (mReportTypeDialog == null) {
            mReportTypeDialog = BaseCheckDialog(this,
                    object : BaseBottomSheetView {
                        override fun setCheckData(data: String) {
                            mReportCreateReason.setContent(data)
                        }

                        override fun getCheckPosition(): Int  = -1

                        override fun setCheckPosition(position: Int) {
                            // The picked row indexes mReportTypeList. Picking position 2 stores
                            // mReportTypeList[2].reporttype, not 2.
                            this@StoreReportCreateActivity.mReportReasonType = mReportTypeList[position].reporttype
                            checkAllParamChoose()
                        }
                    },
                    mReportTypeList
            )
            mReportTypeDialog?.apply {
                // Title and data are set only when the dialog is first built.
                this.notifyDataSetChanged(mReportTypeList)
                this.setTitle(getString(R.string.store_report_reason))
            }
        }
        mReportTypeDialog?.show()
    }

    override fun createPresenter(): ReportCreatePresenter<V> = ReportCreatePresenter()

    override fun getMainContentResId(): Int = R.layout.store_activity_report_create

    override fun getToolbarTitle(): Int = R.string.store_report_create_order_title

    //校验参数是否合法
    private fun checkAllParamChoose() {
        // For example, company "C1" with reason type 3 enables Next, while company "" or reason -1
        // disables it.
        if (!TextUtils.isEmpty(mCompanyId) && mReportReasonType != -1) {
            setNextButtonClickable(true)
        } else {
            setNextButtonClickable(false)
        }
    }

    override fun setReportTypeList(types: ArrayList<ReportTypeModel>) {
        // The list is mutated in place and not replaced.
        mReportTypeList.clear()
        mReportTypeList.addAll(types)
    }

    override fun createReportSuccess(order: ReportOrderModel) {
        val intent = Intent(this, StoreReportLossDetailActivity::class.java)
        // Extras go under the keys "id" and "workshopcode". The finish() call below removes this
        // form, so Back from the detail screen skips it.
        intent.putExtra("id", order.id)
        intent.putExtra("workshopcode", order.workshopcode)
        startActivity(intent)
        finish()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            // While a request runs, Next cannot be tapped again, which blocks duplicate creates.
            mNewReportOrderNext.isClickable = false
            showLoadingDialog()
        } else {
            closeLoadingDialog()
            // Next becomes clickable again after loading, whatever checkAllParamChoose last
            // decided.
            mNewReportOrderNext.isClickable = true
        }
    }

    /**
     * The blue or gray background follows the clickable state set together with it.
     */
    private fun setNextButtonClickable(able: Boolean) {
        if (able) {
            mNewReportOrderNext.isClickable = true
            mNewReportOrderNext.setBackgroundResource(R.drawable.store_bg_button_blue)
        } else {
            mNewReportOrderNext.isClickable = false
            mNewReportOrderNext.setBackgroundResource(R.drawable.store_bg_button_gray)
        }
    }
}
