/*
 * Starts loading a vehicle identified by its plate number. The plate arrives in the "licenseplate"
 * intent extra, and a non-empty plate is sent to the presenter for checking. The presenter's
 * callbacks update the input state, the carrier and vehicle type labels, and the load button.
 * switchLoadStartState ties the button to the input state, so each callback that changes the input
 * state calls it. Starting the load or moving to the invoice list closes this screen.
 */
package cn.dalvotix.outbound.deliverGoods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.bean.CheckPlateNumberModel
import cn.dalvotix.outbound.deliverGoods.presenter.NewInvoicePresenter
import cn.dalvotix.outbound.deliverGoods.view.NewInvoiceView
import kotlinx.android.synthetic.main.wms_activity_delivery_task.*

class NewInvoiceActivity : BaseActivity<NewInvoiceView, NewInvoicePresenter<NewInvoiceView>>(), View.OnClickListener,NewInvoiceView{



    override fun createPresenter(): NewInvoicePresenter<NewInvoiceView> {

        return NewInvoicePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    // Stores the new intent before initView runs, so the plate extra is read from it rather than
    // from the intent the activity started with.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initView()
    }

    fun initView() {
        button_load_start.setOnClickListener(this)
        look_invoice_num.setOnClickListener(this)
        // clearLastRecode at the end of initView recomputes this from the input state, which is
        // set to State_search_success just below.
        button_load_start.isClickable = false
        // A missing extra gives null, so no plate check runs.
        val licensePlateStr = intent.getStringExtra("licenseplate")
        input_plate_number.setText(licensePlateStr)
        input_plate_number.setInputState(WmsInputView.State_search_success)
        if(!TextUtils.isEmpty(licensePlateStr)){
            mPresenter.checkPlateNumber()
        }


        input_plate_number.setOnClickListener {

        }
        // Runs after the check request. It resets the carrier and type labels to their bare titles
        // and recomputes the load button.
        clearLastRecode()
    }



    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_delivery_task
    }


    override fun getToolbarTitle(): Int {
        return R.string.new_invoice
    }
    override fun onClick(view: View?) {

        when(view?.id){

            R.id.button_load_start -> mPresenter?.startLoad()
            // Finishes this screen after handing navigation to the presenter, so going back does
            // not return here.
            R.id.look_invoice_num ->{
                mPresenter?.goToLookInvoiceNum()
                finish()
            }
        }

    }

    override fun startLoadComplete() {
        clearLastRecode()
        finish()
    }

    private fun clearLastRecode() {
        mCarrierView.text = getString(R.string.common_carrier)
        mPlateType.text = getString(R.string.motorcycle_type)
        switchLoadStartState()
    }

    // Each label becomes its title, then the two_space string, then the value, for example the
    // type title followed by model.type. clearLastRecode restores the bare titles.
    override fun setPlateType(model: CheckPlateNumberModel) {
        mPlateType.text = getString(R.string.motorcycle_type) + getString(R.string.two_space) + model.type
        mCarrierView.text = getString(R.string.common_carrier) + getString(R.string.two_space) + model.carriername
    }

    override fun getContext(): Context? {
        return this
    }

    // A load error leaves the input at State_search_success, so the button stays enabled for
    // another try.
    override fun startLoadError() {
        input_plate_number.setInputState(WmsInputView.State_search_success)
        switchLoadStartState()
    }

    // While the check is loading, the input also stays at State_search_success.
    override fun setCheckPlateNumberLoading() {
        input_plate_number.setInputState(WmsInputView.State_search_success)
        switchLoadStartState()
    }

    // Replaces the typed text with the plate returned by the check, or with empty text if the
    // check returns none.
    override fun setCheckPlateNumberComplete(data: CheckPlateNumberModel) {
        input_plate_number.setInputState(WmsInputView.State_search_success)
        input_plate_number.setText(data.platenumber?:"")
        switchLoadStartState()
    }

    override fun setCheckPlateNumberError() {
        // switchLoadStartState is called here, so the button follows the error state.
        input_plate_number.setInputState(WmsInputView.State_search_fail)
        switchLoadStartState()
    }

    override fun onShowStartLoadLoading() {
        showLoadingDialog()
    }

    override fun onHideStartLoadLoading() {
        closeLoadingDialog()
    }

    // Returns the current text of the plate input.
    override fun getVehicleNo(): String? {
        return input_plate_number.getInputText()
    }

    // For any state other than State_search_success, clicks are off and the load-start background
    // is used. Otherwise clicks are on and the common button background is used.
    private fun switchLoadStartState() {

        // Only input state 3 enables the load button
        if (input_plate_number.getInputState() != WmsInputView.State_search_success) {
            button_load_start.isClickable = false
            button_load_start.setBackgroundResource(R.drawable.wms_bg_load_start)
        } else {
            button_load_start.isClickable = true
            button_load_start.setBackgroundResource(R.drawable.wms_bg_common_button)
        }
    }

}
