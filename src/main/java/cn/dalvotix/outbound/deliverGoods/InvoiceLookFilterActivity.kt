/*
 * Collects a delivery hub number, a plate number and a creation date range, then returns them to
 * the calling screen as a result Intent. When either input field completes, a server check runs,
 * and only a successful response stores the value in a field. A failed check sets the field's
 * input state to 4. The two date views open bottom popups whose listeners reject future days and
 * store the chosen day as epoch milliseconds. Both dates start at today, and the submit button
 * packs all four values into extras, sets result code 3 and finishes.
 */
package cn.dalvotix.outbound.deliverGoods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.TimeUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.birthdate.BirthdatePopupWindow
import cn.dalvotix.libbase.widget.birthdate.IBirthdateListener
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.bean.CheckDeliverHubModel
import cn.dalvotix.outbound.deliverGoods.bean.CheckPlateNumberModel
import cn.dalvotix.outbound.deliverGoods.event.CheckDeliverHubEvent
import cn.dalvotix.outbound.deliverGoods.view.InvoiceLookFilterView
import cn.dalvotix.resource.constant.BaseDataRestfulMap

import kotlinx.android.synthetic.main.wms_activity_invoice_look_filter.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class InvoiceLookFilterActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), InvoiceLookFilterView, View.OnClickListener, BaseNullView {
    private var createTimeStartPopupWindow: BirthdatePopupWindow? = null
    private var createTimeEndPopupWindow: BirthdatePopupWindow? = null
    /**
     * Exposes the private result code 3, which inside this class shadows Activity.RESULT_OK, so a
     * caller must compare against this value rather than the platform constant.
     */
    fun getRESULT_OK(): Int {
        return RESULT_OK
    }

    private val RESULT_OK = 3

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * These hold only server-confirmed values, so submitting right after typing sends the previous
     * confirmed value or an empty string.
     */
    private var mDeliveryhubno: String? = ""
    private var mPlateNo = ""
    /**
     * Epoch milliseconds of the chosen day at midnight in the default time zone; the initial 0 is
     * replaced in initView.
     */
    private var createtimestart: Long? = 0L
    private var createtimeend: Long? = 0L
    private fun initView() {
        UiUtil.requestViewFocus(input_plate_number.editInputView)
        input_station_number.editInputView.clearFocus()
        mCreateTimeStart.text = TimeUtils.getNowDate()
        mCreateTimeEnd.text = TimeUtils.getNowDate()
        // Uses the same pattern as the picker listeners, so both bounds begin as today's midnight
        // when the screen opens.
        val dateFormat = SimpleDateFormat("yyyy.MM.dd")
        val dateTime = dateFormat.parse(TimeUtils.getNowDate())
        createtimestart = dateTime!!.time
        createtimeend = dateTime.time
        mCreateTimeStart.setOnClickListener(this)
        mCreateTimeEnd.setOnClickListener(this)
        button_submit_look.setOnClickListener(this)

        // Clears focus on the other field and shows a toast for empty input instead of sending a
        // request.
        input_station_number.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                input_plate_number.editInputView.clearFocus()
                if (!TextUtils.isEmpty(inputText))
                    checkdeliverhub(inputText)
                else
                    UiUtil.showToast(R.string.toast_no_station_number)
            }
        })
        input_plate_number.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                input_station_number.editInputView.clearFocus()
                if (!TextUtils.isEmpty(inputText))
                    // Reads the field's current text rather than the callback argument, and onNext
                    // reads the field again when it stores mPlateNo.
                    checkPlateNumber(input_plate_number.inputText)
                else
                    UiUtil.showToast(R.string.toast_no_plate_number)
            }
        })
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_invoice_look_filter
    }

    override fun getToolbarTitle(): Int {
        return R.string.invoice_filter
    }

    /**
     * Each date click builds a new popup anchored to the root layout, so no picker state carries
     * over between openings.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mCreateTimeStart -> {
                createTimeStartPopupWindow = BirthdatePopupWindow(this, createTimeStartListener)
                this.createTimeStartPopupWindow!!.showAtLocation(findViewById<LinearLayout>(R.id.main), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
            R.id.mCreateTimeEnd -> {
                createTimeEndPopupWindow = BirthdatePopupWindow(this, createTimeEndListener)
                this.createTimeEndPopupWindow!!.showAtLocation(findViewById<LinearLayout>(R.id.main), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
            R.id.button_submit_look -> {
                submitResult()
            }
        }
    }

    /**
     * Compares the picked year, month and day against today in that order. Calendar.MONTH is
     * zero-based, hence the +1. If today is month 5 day 10, then month 5 day 11 is rejected and
     * month 4 day 30 is accepted.
     */
    private val createTimeStartListener = object : IBirthdateListener {
        override fun select(year: Int, month: Int, day: Int) {
            val c = Calendar.getInstance()
            val norYear = c.get(Calendar.YEAR)
            val norMonth = c.get(Calendar.MONTH) + 1
            val norDay = c.get(Calendar.DAY_OF_MONTH)
            if (year > norYear) {
                UiUtil.showToast(getString(R.string.new_container_date_error))
                return
            } else if (year == norYear) {
                if (month > norMonth) {
                    UiUtil.showToast(getString(R.string.new_container_date_error))
                    return
                } else if (month == norMonth) {
                    if (day > norDay) {
                        UiUtil.showToast(getString(R.string.new_container_date_error))
                        return
                    }
                }
            }

            // Zero-pads month and day to match yyyy.MM.dd, so year Y, month 3, day 7 becomes
            // "Y.03.07", which the parse below accepts.
            val createTimeStart = "$year." + "${if (month < 10) "0" else ""}$month." + "${if (day < 10) "0" else ""}$day"
            (findViewById<View>(R.id.mCreateTimeStart) as TextView).setText(createTimeStart)
            val dateFormat = SimpleDateFormat("yyyy.MM.dd")
            try {
                // On ParseException the error is only logged and createtimestart keeps its
                // previous value, though the text view already shows the new date.
                val dateTime = dateFormat.parse(createTimeStart)
                this@InvoiceLookFilterActivity.createtimestart = dateTime!!.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Performs the same future-date check with a different toast string; nothing compares this end
     * date with the start date.
     */
    private val createTimeEndListener = object : IBirthdateListener {
        override fun select(year: Int, month: Int, day: Int) {
            val c = Calendar.getInstance()
            val norYear = c.get(Calendar.YEAR)
            val norMonth = c.get(Calendar.MONTH) + 1
            val norDay = c.get(Calendar.DAY_OF_MONTH)
            if (year > norYear) {
                UiUtil.showToast(getString(R.string.membership_birthdate_itp))
                return
            } else if (year == norYear) {
                if (month > norMonth) {
                    UiUtil.showToast(getString(R.string.membership_birthdate_itp))
                    return
                } else if (month == norMonth) {
                    if (day > norDay) {
                        UiUtil.showToast(getString(R.string.membership_birthdate_itp))
                        return
                    }
                }
            }
            val createTimeEnd = "$year." + "${if (month < 10) "0" else ""}$month." + "${if (day < 10) "0" else ""}$day"
            (findViewById<View>(R.id.mCreateTimeEnd) as TextView).setText(createTimeEnd)
            val dateFormat = SimpleDateFormat("yyyy.MM.dd")
            try {
                val dateTime = dateFormat.parse(createTimeEnd)
                this@InvoiceLookFilterActivity.createtimeend = dateTime!!.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The two Long values are sent as decimal strings, and the hub and plate values are whatever
     * the last successful checks stored.
     */
    private fun submitResult() {
        val data = Intent()
        data.putExtra("EXTRA_DELIVERY_HUB_ID", mDeliveryhubno)
        data.putExtra("CONSTANT_PLATE_NO", mPlateNo)
        data.putExtra("EXTRA_CREATE_TIME_START", createtimestart.toString())
        data.putExtra("EXTRA_CREATE_TIME_END", createtimeend.toString())
        // Uses the class's own code 3, not the platform's RESULT_OK.
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Sets the plate field's state to 2 before the request, then to 3 on a non-null response or to
     * 4 on a null model or an error.
     */
    private fun checkPlateNumber(plate: String) {
        val map = ArrayMap<String, Any>()
        map.put("platenumber", plate)
        val requestBody = RequestBodyWrapper(map)
        input_plate_number.inputState = 2
        HttpManager.post(BaseDataRestfulMap.API_CAR_VALIDITY_PLATE_NUMBER, requestBody).subscribe(object : Subscriber<CheckPlateNumberModel>() {
            override fun onNext(model: CheckPlateNumberModel?) {
                if (model == null) {
                    checkPlateNumberError()
                    return
                }
                input_plate_number.inputState = 3
                // A successful plate check also resets the station field's state to 0.
                input_station_number.inputState = 0
                mPlateNo = input_plate_number.inputText
            }

            override fun onError(throwable: Throwable?, errModel: BaseDataModel?) {
                checkPlateNumberError()
            }

            override fun onComplete() {
            }
        }, CheckPlateNumberModel::class.java)
    }

    private fun checkPlateNumberError() {
        input_plate_number.inputState = 4
    }

    /**
     * Clears mDeliveryhubno before the request, so a failed or null response leaves it empty
     * rather than holding an earlier hub.
     */
    private fun checkdeliverhub(deliveryhubno: String) {
        setCheckDeliverHubLoading()
        mDeliveryhubno = ""
        val event = CheckDeliverHubEvent()
        // The request carries the warehouse id from preferences together with the typed hub
        // number.
        event.warehouseid = WmsPreference.instance().wareHouseId
        event.deliveryhubno = deliveryhubno
        val requestBody = RequestBodyWrapper(event)
        HttpManager.post("/api/wms-obd-hub/load/checkdeliverhub", requestBody).subscribe(object : Subscriber<CheckDeliverHubModel>() {
            override fun onNext(model: CheckDeliverHubModel?) {
                if (model == null) {
                    setCheckDeliverHubError()
                    return
                }
                setCheckDeliverHubComplete()
                // Stores the hub number returned by the server, not the typed text.
                mDeliveryhubno = model.deliveryhubno
            }

            override fun onError(throwable: Throwable?, errModel: BaseDataModel?) {
                setCheckDeliverHubError()
            }

            override fun onComplete() {
            }
        }, CheckDeliverHubModel::class.java)
    }

    /**
     * Returns the activity itself as the context.
     */
    override fun getContext(): Context {
        return this
    }

    /**
     * These three setters set the station field's state to 2 before the hub request, 3 on success
     * and 4 on failure.
     */
    fun setCheckDeliverHubLoading() {
        input_station_number.inputState = 2
    }

    fun setCheckDeliverHubError() {
        input_station_number.inputState = 4
    }

    fun setCheckDeliverHubComplete() {
        input_station_number.inputState = 3
    }
}
