/*
 * Collects a vehicle plate number from an on-screen plate widget and has the presenter check it
 * before moving on to a new invoice. The widget's input callbacks store the plate in
 * licensePlateStr and switch the complete button between its clickable and unclickable looks.
 * Tapping that button asks the presenter to check the plate. On success the activity opens
 * NewInvoiceActivity with the plate and closes itself. A matching error message instead offers a
 * dialog that leads to CreateCarActivity.
 */
package cn.dalvotix.outbound.deliverGoods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.bean.CheckPlateNumberModel
import cn.dalvotix.outbound.deliverGoods.bean.LicenseCreateModel
import cn.dalvotix.outbound.deliverGoods.presenter.LicencePlatePresenter
import cn.dalvotix.outbound.deliverGoods.view.LicensePlateView
import cn.dalvotix.outbound.deliverGoods.widget.LicensePlateWidget

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.activity_license_plate.*

@Route(path = "/outbound/cn.dalvotix.outbound.DELIVERY")
class LicensePlateActivity : BaseActivity<LicensePlateView, LicencePlatePresenter<LicensePlateView>>(), LicensePlateWidget.InputListener, View.OnClickListener, LicensePlateView {
    // Holds the last full plate reported by the widget; it starts empty, so the complete button
    // sends no request until inputComplete has filled it.
    private var licensePlateStr: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getToolbarTitle() = R.string.new_invoice

    private fun initView() {
        button_input_complete.setOnClickListener(this)
        look_invoice_num_2.setOnClickListener(this)
        licensePlateView.setInputListener(this)
        // Gives the widget the root layout, which the widget uses for its plate keyboard.
        licensePlateView.setKeyboardContainerLayout(main_rl_container)
        licensePlateView.showLastView()//显示右上角消失按钮
        licensePlateView.hideLastView()//隐藏右上角消失按钮
        licensePlateView.onSetTextColor(R.color.colorAccent)//修改车牌字体颜色
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.button_input_complete -> {
                // With an empty plate no check request is sent, even when the button is clickable.
                if (!TextUtils.isEmpty(licensePlateStr)) {
                    mPresenter.checkPlateNumber()
                }
            }
            R.id.look_invoice_num_2 -> {
                mPresenter?.goToLookInvoiceNum()

            }
        }
    }

    // Called once the widget reports a full plate: the button becomes clickable and gets the
    // normal button background.
    private fun switchCompleteState() {
        button_input_complete.isClickable = true
        button_input_complete.setBackgroundResource(R.drawable.wms_bg_common_button)
    }

    // Called when the widget reports a deletion: the button stops taking clicks and gets the
    // load-start background.
    private fun switchUnCompleteState() {
        button_input_complete.isClickable = false
        button_input_complete.setBackgroundResource(R.drawable.wms_bg_load_start)
    }

    override fun createPresenter() = LicencePlatePresenter<LicensePlateView>()

    override fun getMainContentResId() = R.layout.activity_license_plate
    /**
     * 输入完成时回调
     *
     * @param content 车牌号码
     */
    override fun inputComplete(content: String?) {
        // A null content keeps the previous plate, but the button is still enabled below.
        content?.let {
            licensePlateStr = it
        }
        switchCompleteState()
    }

    override fun deleteContent() {
        switchUnCompleteState()
    }

    override fun getContext(): Context? {
        return this
    }

    override fun setCheckPlateNumberLoading() {

    }

    // The plate passed the check, so it goes to NewInvoiceActivity under the key "licenseplate",
    // and finish removes this screen from the back stack.
    override fun setCheckPlateNumberComplete(data: CheckPlateNumberModel) {
        var intent = Intent(this, NewInvoiceActivity::class.java)
        intent.putExtra("licenseplate", licensePlateStr)
        startActivity(intent)
        finish()
    }

    override fun setCheckPlateNumberError(errModel: BaseDataModel) {
        var message = errModel.message
        // Only error messages containing this phrase get a dialog; any other check error is
        // dropped without feedback.
        if (message.contains("登记车辆信息", false)) {
            var wmsDialog = WmsDialog();
            var bundle = Bundle();
            bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
            bundle.putString(WmsDialog.MESSAGE, "【" + licensePlateStr + "】在系统中不存在，是否新增此车辆信息？")
            wmsDialog.arguments = bundle;
            wmsDialog.display(supportFragmentManager)
                    .setCancelClick {}
                    .setConfirmClick {
                        // Confirm passes the plate to CreateCarActivity under the key
                        // "platenumber", not "licenseplate", and closes this screen; cancel does
                        // nothing further here.
                        var intent = Intent(this, CreateCarActivity::class.java)
                        intent.putExtra("platenumber", licensePlateStr)
                        startActivity(intent)
                        finish()
                    }
        }
    }

    // Ends the same way as a successful check: the plate goes to NewInvoiceActivity and this
    // screen closes.
    override fun setCreatePlateNumberComplete(data: LicenseCreateModel) {
        var intent = Intent(this, NewInvoiceActivity::class.java)
        intent.putExtra("licenseplate", licensePlateStr)
        startActivity(intent)
        finish()
    }

    override fun setCreatePlateNumberError(errorModel: BaseDataModel) {

    }

    // Returns the stored plate to callers of the view contract; it is the empty string until the
    // widget reports a complete input.
    override fun getVehicleNo(): String? {
        return licensePlateStr
    }

    override fun setPlateType(model: CheckPlateNumberModel) {

    }

    override fun startLoadComplete() {
    }

    override fun startLoadError() {
        /**
         * 请求错误不做处理
         */
    }


}
