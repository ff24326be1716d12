/*
 * Lets the user create a vehicle record for a plate number that arrives in the launch intent,
 * choosing a carrier from a list the presenter loads. onCreate triggers the carrier request, and
 * getCarrierListComplete stores the result. Tapping the chooser opens a bottom-sheet dialog, and
 * picking an entry sets carrierId and enables confirm. Confirm asks the presenter to create the
 * record, and the presenter reads its inputs back through getVehicleNo, getCarModel and
 * getCarrierId. On success the screen opens NewInvoiceActivity with the plate and closes itself.
 */
package cn.dalvotix.outbound.deliverGoods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.WmsMultiInputNewView
import cn.dalvotix.libbase.widget.choose.ChooseView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.bean.CarrierModel
import cn.dalvotix.outbound.deliverGoods.bean.CarrierResponseModel
import cn.dalvotix.outbound.deliverGoods.bean.LicenseCreateModel
import cn.dalvotix.outbound.deliverGoods.presenter.CreateCarPresenter
import cn.dalvotix.outbound.deliverGoods.view.CreateCarView

import java.util.ArrayList

class CreateCarActivity : BaseActivity<CreateCarView, CreateCarPresenter<CreateCarView>>(), View.OnClickListener, CreateCarView {

    /**
     * Built on the first chooser tap from the carrier list held at that moment, then reused on
     * later taps.
     */
    private var mCompanyDialog: BaseCheckDialog<CarrierModel>? = null
    private var plateNumber: String = ""
    private var carrierId: String= ""
    private var carModel: String= ""
    private var carrierName: String= ""
    private var mCarrierList: List<CarrierModel> = ArrayList<CarrierModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // A missing extra becomes an empty string, so plateNumber is never null here.
        plateNumber = intent.getStringExtra("platenumber") ?: ""
        if (plateNumber != null) {
            findViewById<TextView>(R.id.tv_plate_number).text = plateNumber
        }
    }
    /**
     * The carrier request goes out before the listeners are set. Confirm starts unclickable, with
     * the load-start background, until a carrier is chosen.
     */
    private fun initView() {
        mPresenter.getCarrierList()
        findViewById<ChooseView>(R.id.mChooseCarrier).setOnClickListener(this)
        findViewById<TextView>(R.id.button_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.button_confirm).isClickable = false
        findViewById<TextView>(R.id.button_confirm).setBackgroundResource(R.drawable.wms_bg_load_start)

    }
    override fun onClick(view: View?) {
        // A null view gives a null id, which matches neither branch, so the tap is ignored.
        val viewId = view?.id
        when {
            viewId == R.id.mChooseCarrier -> chooseCompany()
            // The presenter gathers the plate, car model and carrier id through the view getters
            // below.
            viewId == R.id.button_confirm -> mPresenter.createPlateNumber()
        }
    }

    private fun chooseCompany() {
        // Nothing opens until getCarrierListComplete has delivered a non-empty list.
        if (mCarrierList.isNullOrEmpty()) {
            return
        }
        if (mCompanyDialog == null) {
            mCompanyDialog = BaseCheckDialog(this, object : BaseBottomSheetView {
                override fun getCheckPosition(): Int {
                    return -1
                }

                // position indexes mCarrierList. A null id or name is stored as "", so choosing an
                // entry whose id is null leaves confirm disabled.
                override fun setCheckPosition(position: Int) {
                    //选择状态有变化
                    if (carrierId != (mCarrierList[position].id ?: "")) {
                        carrierId = mCarrierList[position].id ?: ""
                        carrierName = mCarrierList[position].name ?: ""
                    }
                    checkAllInput()
                }

                override fun setCheckData(data: String) {
                    findViewById<ChooseView>(R.id.mChooseCarrier).setContent(data)
                }
            }, mCarrierList)
            mCompanyDialog?.notifyDataSetChanged(mCarrierList)
            mCompanyDialog?.setTitle(getString(R.string.choose_carrier))

        }
        mCompanyDialog?.show()
    }

    /**
     * Only carrierId gates confirm. For example, an id of "" keeps the button unclickable, while
     * any non-empty id enables it, whatever the car model input holds.
     */
    fun checkAllInput() {
        if (!TextUtils.isEmpty(carrierId)) {
            findViewById<TextView>(R.id.button_confirm).isClickable = true
            findViewById<TextView>(R.id.button_confirm).setBackgroundResource(R.drawable.wms_bg_common_button)
        } else {
            findViewById<TextView>(R.id.button_confirm).isClickable = false
            findViewById<TextView>(R.id.button_confirm).setBackgroundResource(R.drawable.wms_bg_load_start)
        }
    }

    override fun getToolbarTitle(): Int {
        return R.string.create_car
    }
    override fun createPresenter(): CreateCarPresenter<CreateCarView> {
        return CreateCarPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_create_car
    }

    override fun getContext(): Context? {
        return this
    }

    override fun getCarrierListLoading() {

    }

    /**
     * A null list in the response keeps the previous list, which starts out empty.
     */
    override fun getCarrierListComplete(data: CarrierResponseModel) {
        if(data.toobjectcarrierlist != null){
            mCarrierList = data.toobjectcarrierlist!!
        }
    }

    override fun getCarrierListError(errorModel: BaseDataModel) {

    }

    /**
     * The plate is forwarded under the key "licenseplate". finish() removes this screen, so going
     * back from the invoice screen skips it.
     */
    override fun setCreatePlateNumberComplete(data: LicenseCreateModel) {
        val intent = Intent(this, NewInvoiceActivity::class.java)
        intent.putExtra("licenseplate", plateNumber)
        startActivity(intent)
        finish()
    }

    override fun setCreatePlateNumberError(errorModel: BaseDataModel) {

    }

    override fun getVehicleNo(): String? {
        return plateNumber
    }

    /**
     * Read live from the input view each time the presenter asks, so the latest typed text is
     * sent.
     */
    override fun getCarModel(): String? {
        return findViewById<WmsMultiInputNewView>(R.id.car_input_type).getInputText()
    }

    override fun getCarrierId(): String? {
        return carrierId
    }

}
