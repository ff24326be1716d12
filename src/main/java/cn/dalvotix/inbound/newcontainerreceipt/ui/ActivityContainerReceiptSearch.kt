/*
 * Lets the user pick a logistics vehicle and a receipt date, then asks the presenter to search
 * containers and opens the result screen when any come back. initView wires the choosers and the
 * search button, and it asks for the vehicle list at once. The presenter reports back through
 * setCarList, searchSuccess and showLoading. mCarCode, mCurrentPosition and mDate are set by the
 * vehicle dialog and the date popup, and search reads them.
 */
package cn.dalvotix.inbound.newcontainerreceipt.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.newcontainerreceipt.model.CarBean
import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerBean
import cn.dalvotix.inbound.newcontainerreceipt.presenter.ReceiptSearchPresenter
import cn.dalvotix.inbound.newcontainerreceipt.view.ReceiptSearchView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.birthdate.BirthdatePopupWindow
import cn.dalvotix.libbase.widget.birthdate.IBirthdateListener
import cn.zenviro.android.sutils.extensions.click
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.wms_activity_container_receipt_search.*
import java.util.Calendar

/**
 * Description: 搜索箱码
 */
@Route(path = "/inbound/cn.dalvotix.inbound.CONTAINER_RECEIPT")
class ActivityContainerReceiptSearch<V : ReceiptSearchView> : BaseActivity<V, ReceiptSearchPresenter<V>>(), ReceiptSearchView {

    // 车辆列表
    private var mCarList: List<CarBean>? = null
    // 车辆选择弹窗
    private var mCheckCarDialog: BaseCheckDialog<CarBean>? = null
    // 日期选择器
    private var mChooseDate: BirthdatePopupWindow? = null
    // 车辆CODE
    private var mCarCode: String = ""
    // 收货日期
    private var mDate: String = ""
    // 选中车辆位置
    private var mCurrentPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * The vehicle list is requested here, before any tap, so the dialog usually has data the first
     * time it is opened.
     */
    private fun initView() {
        mContainerSearchCarLayout.setChooseListener {
            checkCar()
        }

        mContainerSearch.click {
            search()
        }
        mPresenter.getCarList()
        mContainerSearchDateRl.setChooseListener {
            chooseDate()
        }
    }

    /**
     * 时间监听
     */
    private val createTimeListener: IBirthdateListener = object : IBirthdateListener {
        // month is treated as 1-based, since it is compared with Calendar.MONTH + 1.
        override fun select(year: Int, month: Int, day: Int) {
            val c = Calendar.getInstance()//获取系统的日期
            val norYear = c.get(Calendar.YEAR)//年
            val norMonth = c.get(Calendar.MONTH) + 1//月
            val norDay = c.get(Calendar.DAY_OF_MONTH)//日
            // Rejects any date after today, comparing year, then month, then day. A rejected pick
            // leaves the previous mDate and the shown text unchanged.
            if (year > norYear || (year == norYear && month > norMonth) || (year == norYear && month == norMonth && day > norDay)) {
                UiUtil.showToast(getString(R.string.new_container_date_error))
                return
            }
            // Builds the date as year, then zero-padded month and day. For example, month 3 and
            // day 12 give "03" and "12" after the year.
            mDate = StringBuilder()
                    .append(year)
                    .append(if (month < 10) "0" else "")
                    .append(month)
                    .append(if (day < 10) "0" else "")
                    .append(day).toString()
            mContainerSearchDateRl.setContent(mDate)
        }
    }

    /**
     * 创建时间选择
     */
    private fun chooseDate() {
        // The popup is built once and reused. It is only shown if it is not already visible, so
        // repeated taps don't stack it.
        if (mChooseDate == null) {
            mChooseDate = BirthdatePopupWindow(this@ActivityContainerReceiptSearch, createTimeListener)
        }
        if (mChooseDate == null || !mChooseDate!!.isShowing) {
            mChooseDate?.showAtLocation(mContainerSearchMain, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    /**
     * 物流车辆弹窗
     */
    private fun checkCar() {
        // With no vehicles loaded, the list is requested again and no dialog opens, so the user
        // has to tap again after it arrives.
        if (mCarList.isNullOrEmpty()) {
            mPresenter.getCarList()
            return
        }
        // The dialog and its callback view are created only on the first successful open. Later
        // opens just show that same instance.
        if (mCheckCarDialog == null) {
            val view: BaseBottomSheetView = object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    mContainerSearchCarLayout.setContent(data)
                }

                override fun getCheckPosition(): Int {
                    return -1
                }

                // Stores both the vehicle number and the index. search uses the index to tell
                // whether a vehicle was chosen, and a null number becomes an empty code.
                override fun setCheckPosition(position: Int) {
                    mCarCode = mCarList?.get(position)?.getCarNumber() ?: ""
                    mCurrentPosition = position
                }
            }
            mCheckCarDialog = BaseCheckDialog(this@ActivityContainerReceiptSearch, view, mCarList!!)
            mCheckCarDialog?.notifyDataSetChanged(mCarList!!)
            mCheckCarDialog?.setTitle(getString(R.string.new_container_search_car_hint))
        }
        mCheckCarDialog?.show()
    }

    /**
     * 搜索
     */
    private fun search() {
        // Both a date and a vehicle are required. mCurrentPosition stays -1 until the dialog
        // reports a choice.
        if (TextUtils.isEmpty(mDate) || mCurrentPosition == -1) {
            UiUtil.showToast(R.string.new_container_search_no_params)
            return
        }
        mPresenter.search(mCarCode, mDate)
    }


    override fun getToolbarTitle(): Int {
        return R.string.whole_order_container
    }

    override fun createPresenter(): ReceiptSearchPresenter<V> {
        return ReceiptSearchPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_container_receipt_search
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    /**
     * A null or empty result only shows a toast. Otherwise the found containers are not put in the
     * intent, only the car code and date that produced them.
     */
    override fun searchSuccess(containers: MutableList<ContainerBean>?) {
        if (containers.isNullOrEmpty()) {
            UiUtil.showToast(R.string.new_container_search_null)
            return
        }
        val nextIntent = Intent(this, ActivityContainerSearchResult::class.java)
        nextIntent.putExtra("EXTRA_CAR_CODE", mCarCode)
        nextIntent.putExtra("EXTRA_DATE", mDate)
        startActivity(nextIntent)
    }

    /**
     * A null or empty list is ignored, so an earlier loaded list stays in use.
     */
    override fun setCarList(carList: MutableList<CarBean>?) {
        if (carList.isNullOrEmpty()) {
            return
        }
        mCarList = carList
    }
}
