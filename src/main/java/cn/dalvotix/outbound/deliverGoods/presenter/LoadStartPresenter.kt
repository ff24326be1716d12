/*
 * Runs the start-loading screen for outbound delivery, sending each step to a server endpoint and
 * reporting results back through LoadStartView. executeLoad may stop on a confirmation dialog
 * whose confirm button calls either confirmLoad or joinCar. Both of those reuse the same
 * ExecuteLoadEvent, now with the hub number added. loadDistribution either goes straight to the
 * completion screen or opens SelectTurnoverBoxDialog. That dialog calls back into onSubmit once
 * per box, and the collected entries are then posted by submitCycNumber before the app moves to
 * the completion screen. The field create holds the most recent request so that onDestory can
 * detach it.
 */
package cn.dalvotix.outbound.deliverGoods.presenter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpCreate
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.LoadTaskCompleteActivity
import cn.dalvotix.outbound.deliverGoods.LoadedPagesActivity
import cn.dalvotix.outbound.deliverGoods.SelectTurnoverBoxDialog
import cn.dalvotix.outbound.deliverGoods.WaitLoadedPagesActivity
import cn.dalvotix.outbound.deliverGoods.bean.StartLoadModel
import cn.dalvotix.outbound.deliverGoods.event.ContinueLoadEvent
import cn.dalvotix.outbound.deliverGoods.event.ExecuteLoadEvent
import cn.dalvotix.outbound.deliverGoods.event.LoadDistributionEvent
import cn.dalvotix.outbound.deliverGoods.event.SubmitCycNumberEvent
import cn.dalvotix.outbound.deliverGoods.model.DistributionCycNumber
import cn.dalvotix.outbound.deliverGoods.model.DistributionCycNumberRequest
import cn.dalvotix.outbound.deliverGoods.view.LoadStartView

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

/**
 * Implements the dialog's submit listener so that SelectTurnoverBoxDialog can hand each entered
 * cycle number back to onSubmit.
 */
class LoadStartPresenter<T> : BasePresenter<LoadStartView>(), SelectTurnoverBoxDialog.onSubmitLoadListener {
    /**
     * Each post below overwrites this handle, so it always refers to the request started last, and
     * onDestory detaches only that one.
     */
    private var create: HttpCreate<*>? = null
    /**
     * Created on the first showSelectTurnoverBox call and reused after that with fresh data;
     * onDestory sets it back to null.
     */
    private var turnoverBoxDialog: SelectTurnoverBoxDialog? = null
    /**
     * Holds the cycle number entries collected over successive onSubmit calls until a submit sends
     * them and clears the field.
     */
    private var submitCycNumberEvent: SubmitCycNumberEvent? = null
    var DELIVERY_GOOD_STATE_COMPLETE = 1
    var DELIVERY_GOOD_STATE_ERROR = 2

    /**
     * Call this when the screen is torn down: detaching the request keeps late responses from
     * driving the view, and nulling the dialog makes the next showSelectTurnoverBox build a new
     * one.
     */
    fun onDestory() {
        create?.let { create?.detach() }
        turnoverBoxDialog?.let {
            turnoverBoxDialog?.dismiss()
            turnoverBoxDialog = null
        }
    }

    /**
     * 执行装车
     */
    fun executeLoad() {
        // The loading state set here ends in setExecuteLoadComplete or setExecuteLoadError, either
        // directly below or after the confirmation dialog, whose cancel also reports an error.
        view?.setExecuteLoadLoading()
        // If the view is gone or has no model, an exception is thrown here and no request is sent.
        val model = view?.getStartLoadModel()
                ?: throw TypeCastException("null cannot be cast to non-null type cn.dalvotix.outbound.deliverGoods.bean.StartLoadModel")
        val event = ExecuteLoadEvent()
        // A missing carrier id or externor number is sent as an empty string, not null.
        event.carrierid = model?.carrierid ?: ""
        event.externorloadno = view?.getExternorLoadNo() ?: ""
        event.dispatchid = model.dispatchid
        event.dispatchno = model.dispatchno
        val body = RequestBodyWrapper(event)
        // The response is subscribed as a raw String so the optional flags inside data can be read
        // field by field.
        create = HttpManager.post("/api/wms-obd-hub/load/executeload", body)
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(model: String?) {
                        if (TextUtils.isEmpty(model)) {
                            view?.setExecuteLoadError()
                            return
                        }
                        val jsonParser = JsonParser()
                        val jsonObj = jsonParser.parse(model).asJsonObject
                        if (jsonObj.isJsonNull) {
                            view?.setExecuteLoadError()
                            return
                        }
                        // A missing data member, or one that is JSON null or an array, counts as
                        // an error before the code is even looked at.
                        if (!jsonObj.has("data") || !jsonObj.get("data").isJsonObject) {
                            view?.setExecuteLoadError()
                            return
                        }
                        val data = jsonObj.getAsJsonObject("data")
                        // Only a numeric code of 0 counts as success; a missing or null code goes
                        // to the else branch.
                        if (jsonObj != null && jsonObj.has("code") && !jsonObj.get("code").isJsonNull && jsonObj.get("code").asInt == 0) {
                            // isneedconfirm is checked before isneedjoincar, so if both are true
                            // only the confirm dialog appears. The return leaves the loading state
                            // in place until the user chooses in the dialog.
                            if (data.has("isneedconfirm") && !data.get("isneedconfirm").isJsonNull) {
                                val isneedconfirm = data.get("isneedconfirm").asBoolean
                                if (isneedconfirm) {
                                    // Defaults to empty when the server omits the hub number; the
                                    // value is shown in the dialog text and written into the event
                                    // for the follow-up request.
                                    var deliveryhubno = ""
                                    if (data.has("deliveryhubno") && !data.get("deliveryhubno").isJsonNull) {
                                        deliveryhubno = data.get("deliveryhubno").asString
                                    }
                                    showConfirmLoadDialog(event, deliveryhubno, TYPE_CONFIRM)
                                    return
                                }
                            }
                            if (data.has("isneedjoincar") && !data.get("isneedjoincar").isJsonNull) {
                                val isneedjoincar = data.get("isneedjoincar").asBoolean
                                if (isneedjoincar) {
                                    var deliveryhubno = ""
                                    if (data.has("deliveryhubno") && !data.get("deliveryhubno").isJsonNull) {
                                        deliveryhubno = data.get("deliveryhubno").asString
                                    }
                                    showConfirmLoadDialog(event, deliveryhubno, TYPE_CONFIRM_JOIN_CAR)
                                    return
                                }
                            }
                            // The station label changes only when deliveryhubnoset is present and
                            // not null; otherwise the view keeps its previous value.
                            if (data.has("deliveryhubnoset") && !data.get("deliveryhubnoset").isJsonNull) {
                                val deliveryhubnoset = data.get("deliveryhubnoset").asString
                                view?.setStationNum(deliveryhubnoset)
                            }
                            // Both counts default to "0" when their keys are absent. asString also
                            // accepts JSON numbers, so a loadedcount of 12 becomes "12".
                            var loadedcount = "0"
                            var totalcartoncount = "0"
                            if (data.has("loadedcount")) {
                                loadedcount = data.get("loadedcount").asString
                            }
                            if (data.has("totalcartoncount")) {
                                totalcartoncount = data.get("totalcartoncount").asString
                            }
                            view?.setExecuteLoadComplete()
                            view?.setPageCount(loadedcount, totalcartoncount)
                        } else {
                            view?.setExecuteLoadError()
                        }
                    }

                    // Transport and server failures end in the same error state as a nonzero code.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.setExecuteLoadError()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Type codes passed to showConfirmLoadDialog and matched in its confirm handler to pick the
     * follow-up request.
     */
    companion object {
        const val TYPE_CONFIRM = 1001
        const val TYPE_CONFIRM_JOIN_CAR = 1002
    }

    /**
     * Writes the hub number into the same event that executeLoad built, so the follow-up request
     * carries the original carrier and dispatch fields plus the hub. TYPE_CONFIRM selects the
     * confirm-load text, and any other type selects the join-car text. Confirm sends the request
     * that matches the type; cancel reports an error so the view leaves its loading state.
     */
    fun showConfirmLoadDialog(event: ExecuteLoadEvent, deliveryHubNo: String?, type: Int) {
        event.deliveryhubno = deliveryHubNo
        val arguments = Bundle()
        arguments.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        val message: String?
        message = if (type == TYPE_CONFIRM) {
            view?.getContext()?.getString(R.string.load_confirm_message, "${deliveryHubNo}")
        } else {
            view?.getContext()?.getString(R.string.load_join_car_message, "${deliveryHubNo}")
        }
        arguments.putString(WmsDialog.MESSAGE, message)
        arguments.putBoolean(WmsDialog.ISTITLE_CENTER, true)
        val wmsDialog = view?.showWmsDialog()
        wmsDialog?.setArguments(arguments)
        wmsDialog?.display(view?.getFgManager())?.setConfirmClick({
            // A type that matches neither constant makes confirm do nothing.
            when (type) {
                TYPE_CONFIRM -> {
                    confirmLoad(event)
                }
                TYPE_CONFIRM_JOIN_CAR -> {
                    joinCar(event)
                }
            }

        })?.setCancelClick({
            view?.setExecuteLoadError()
        })
    }

    /**
     * type==TYPE_CONFIRM_JOIN_CAR
     */
    private fun joinCar(event: ExecuteLoadEvent) {
        val body = RequestBodyWrapper(event)
        create = HttpManager.post("/api/wms-obd-hub/load/joincar", body)
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(model: String?) {
                        if (TextUtils.isEmpty(model)) {
                            view?.setExecuteLoadError()
                            return
                        }
                        val jsonParser = JsonParser()

                        val jsonObj = jsonParser.parse(model).asJsonObject
                        // A response without a data object is an error even if its code is 0.
                        if (jsonObj == null || !jsonObj.has("data") || !jsonObj.get("data").isJsonObject) {
                            view?.setExecuteLoadError()
                            return
                        }
                        if (jsonObj != null && jsonObj.has("code") && !jsonObj.get("code").isJsonNull && jsonObj.get("code").asInt == 0) {
                            val data = jsonObj.getAsJsonObject("data")

                            if (data.has("deliveryhubnoset") && !data.get("deliveryhubnoset").isJsonNull) {
                                val deliveryhubnoset = data.get("deliveryhubnoset").asString
                                view?.setStationNum(deliveryhubnoset)
                            }
                            var loadedcount = "0"
                            var totalcartoncount = "0"
                            if (data.has("loadedcount")) {
                                loadedcount = data.get("loadedcount").asString
                            }
                            if (data.has("totalcartoncount")) {
                                totalcartoncount = data.get("totalcartoncount").asString
                            }
                            view?.setExecuteLoadComplete()
                            view?.setPageCount(loadedcount, totalcartoncount)
                        } else {
                            view?.setExecuteLoadError()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.setExecuteLoadError()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * type==TYPE_CONFIRM
     */
    fun confirmLoad(event: ExecuteLoadEvent) {
        val body = RequestBodyWrapper(event)
        create = HttpManager.post("/api/wms-obd-hub/load/confirmload", body)
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(model: String?) {
                        if (TextUtils.isEmpty(model)) {
                            view?.setExecuteLoadError()
                            return
                        }
                        val jsonParser = JsonParser()

                        val jsonObj = jsonParser.parse(model).asJsonObject
                        if (jsonObj == null || !jsonObj.has("data") || !jsonObj.get("data").isJsonObject) {
                            view?.setExecuteLoadError()
                            return
                        }
                        if (jsonObj != null && jsonObj.has("code") && !jsonObj.get("code").isJsonNull && jsonObj.get("code").asInt == 0) {
                            val data = jsonObj.getAsJsonObject("data")
                            if (data.has("deliveryhubnoset") && !data.get("deliveryhubnoset").isJsonNull) {
                                val deliveryhubnoset = data.get("deliveryhubnoset").asString
                                view?.setStationNum(deliveryhubnoset)
                            }
                            var loadedcount = "0"
                            var totalcartoncount = "0"
                            if (data.has("loadedcount")) {
                                loadedcount = data.get("loadedcount").asString
                            }
                            if (data.has("totalcartoncount")) {
                                totalcartoncount = data.get("totalcartoncount").asString
                            }
                            view?.setExecuteLoadComplete()
                            view?.setPageCount(loadedcount, totalcartoncount)
                        } else {
                            view?.setExecuteLoadError()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.setExecuteLoadError()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * 配送完成
     */
    fun loadDistribution() {
        // The distribution button is disabled while the request is in flight so it cannot be sent
        // twice. It is enabled again at the end of onNext or in onError.
        view?.onShowStartLoadLoading()

        view?.distributionClickable(false)
        val event = LoadDistributionEvent()
        // The cast throws if the view is gone or has no model.
        val model = view?.getStartLoadModel() as StartLoadModel
        // The warehouse id comes from stored preferences, not from the screen's model.
        event.warehouseid = WmsPreference.instance().getWareHouseId()
        event.carrierid = model.carrierid ?: ""
        event.dispatchid = model.dispatchid
        val body = RequestBodyWrapper(event)
        create = HttpManager.post("/api/wms-obd-hub/load/distribution", body)
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(model: String?) {
                        view?.onHideStartLoadLoading()
                        if (!TextUtils.isEmpty(model) && !JsonParser().parse(model).isJsonNull) {
                            val jsonParser = JsonParser()

                            val jsonObj = jsonParser.parse(model).asJsonObject
                            if (jsonObj != null && !jsonObj.isJsonNull && jsonObj.has("data") && jsonObj.get("data").isJsonObject) {
                                val data = jsonObj.getAsJsonObject("data")
                                // If data has no list key, or the list is null or not an array,
                                // the app goes straight to the completion screen. If it is an
                                // array, the turnover box dialog opens instead. For example,
                                // {"data":{}} navigates at once, while a list with two entries
                                // opens the dialog with two rows.
                                if (!data.has("distributioncycnumberlist")) {
                                    goToLoadTaskComplete()
                                } else {
                                    if (data.get("distributioncycnumberlist") != null && !data.get("distributioncycnumberlist").isJsonNull) {
                                        val distributioncycnumberJson = data.get("distributioncycnumberlist")
                                        if (distributioncycnumberJson.isJsonArray) {
                                            val gson = Gson()
                                            // The TypeToken keeps the element type, so Gson builds
                                            // DistributionCycNumber objects rather than generic
                                            // maps.
                                            val distributionCycNumberList = gson.fromJson<List<DistributionCycNumber>>(data.get("distributioncycnumberlist"), object : TypeToken<List<DistributionCycNumber?>?>() {}.type)
                                            // An empty array reaches this call, but
                                            // showSelectTurnoverBox then returns without showing
                                            // anything, so neither the dialog nor the completion
                                            // screen appears.
                                            showSelectTurnoverBox(distributionCycNumberList)
                                        } else {
                                            goToLoadTaskComplete()
                                        }

                                    } else {
                                        goToLoadTaskComplete()
                                    }
                                }
                            }
                        }
                        // Runs after every response, including one with no usable data, where
                        // re-enabling the button is the only visible effect.
                        view?.distributionClickable(true)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.distributionClickable(true)
                        view?.onHideStartLoadLoading()
                    }

                    override fun onComplete() {
                        view?.onHideStartLoadLoading()
                    }
                })
    }

    /**
     * 输完周转箱CYC_NUMBER 发起提交请求
     */
    fun submitCycNumber(submitCycNumberEvent: SubmitCycNumberEvent?) {
        view?.onShowStartLoadLoading()
        val body = RequestBodyWrapper(submitCycNumberEvent)
        create = HttpManager.post("/api/wms-obd-hub/load/submitcycnumber", body)
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(model: String?) {
                        if (!TextUtils.isEmpty(model)) {
                            val jsonParser = JsonParser()

                            val jsonObj = jsonParser.parse(model).asJsonObject

                            if (jsonObj != null && !jsonObj.isJsonNull && jsonObj.has("data") && jsonObj.get("data").isJsonObject) {
                                goToLoadTaskComplete()
                            }
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.onHideStartLoadLoading()
                    }
                    override fun onComplete() {
                        view?.onHideStartLoadLoading()
                    }
                })
    }

    /**
     * 选择周转箱弹框弹出
     */
    private fun showSelectTurnoverBox(distributionCycNumberList: List<DistributionCycNumber>?) {
        // Returns without showing anything when there is no view or the list is null or empty.
        if (view == null || distributionCycNumberList == null || distributionCycNumberList.size <= 0) {
            return
        }
        // The listener is registered once, at creation; later calls only swap in the new list on
        // the existing dialog.
        if (turnoverBoxDialog == null) {
            turnoverBoxDialog = SelectTurnoverBoxDialog(view?.getContext(), distributionCycNumberList)
            turnoverBoxDialog?.setOnSubmitLoadListener(this)
        } else {
            turnoverBoxDialog?.setData(distributionCycNumberList)
        }
        turnoverBoxDialog?.show()
    }

    /**
     * 周转箱每次CYC_NUMBER 录入完成 （下一个） 后调用  SelectTurnoverBoxDialog.onSubmitLoadListener 中提交逻辑实现
     */
    override fun onSubmit(state: Int, distributionCycNumberRequest: DistributionCycNumberRequest) {
        if (submitCycNumberEvent == null) {
            submitCycNumberEvent = SubmitCycNumberEvent()
        }
        val model = view?.getStartLoadModel() as StartLoadModel
        submitCycNumberEvent?.warehouseid = WmsPreference.instance().getWareHouseId()
        submitCycNumberEvent?.carrierid = model.carrierid ?: ""
        submitCycNumberEvent?.dispatchid = model.dispatchid
        if (submitCycNumberEvent?.distributioncycnumberrequestlist == null) {
            submitCycNumberEvent?.distributioncycnumberrequestlist = ArrayList()
        }
        submitCycNumberEvent?.distributioncycnumberrequestlist?.add(distributionCycNumberRequest)
        // A state other than STATE_SUBMIT keeps the entry but sends nothing.
        if (state == SelectTurnoverBoxDialog.STATE_NEXT) {
        } else if (state == SelectTurnoverBoxDialog.STATE_SUBMIT) {
            if (submitCycNumberEvent != null) {
                if (submitCycNumberEvent?.distributioncycnumberrequestlist != null) {
                    if (submitCycNumberEvent?.distributioncycnumberrequestlist?.size ?: 0 > 0) {
                        submitCycNumber(submitCycNumberEvent)
                        // Clearing the field after the request body has been built inside
                        // submitCycNumber means the next round of dialog entries starts a new
                        // list.
                        submitCycNumberEvent = null
                    }
                }
            }
        }
    }

    /**
     * 装车结束
     */
    private fun goToLoadTaskComplete() {
        // Returns without doing anything if the view or its model is missing, so nothing is
        // opened.
        if (view == null) {
            return
        }
        if (view?.getStartLoadModel() == null) {
            return
        }
        val intent = Intent(view?.getContext(), LoadTaskCompleteActivity::class.java)
        // The extra named EXTRA_DISTRIBUTION_NO carries the model's dispatchno here.
        intent.putExtra("EXTRA_DISTRIBUTION_NO", view?.getStartLoadModel()?.dispatchno)
        view?.getContext()?.startActivity(intent)
    }

    /**
     * 跳转到待装板
     */
    fun goToWaitLoadedPages() {
        if (view == null) {
            return
        }
        val model = view?.getStartLoadModel() as StartLoadModel
        val intent = Intent(view?.getContext(), WaitLoadedPagesActivity::class.java)
        intent.putExtra("EXTRA_CARRIERTD", model.carrierid)
        intent.putExtra("EXTRA_DELIVERY_HUB_NO", model.deliveryhubno)
        intent.putExtra("EXTRA_DISTRIBUTION_ID", model.distributionid)
        intent.putExtra("EXTRA_DISTRIBUTION_NO", model.distributionno)
        intent.putExtra("EXTRA_PATCH_ID", model.dispatchid)
        intent.putExtra("EXTRA_PATCH_NO", model.dispatchno)
        view?.getContext()?.startActivity(intent)
    }

    /**
     * 跳转到已装板
     */
    fun goToLoadedPages() {
        if (view == null) {
            return
        }
        val model = view?.getStartLoadModel() as StartLoadModel
        val intent = Intent(view?.getContext(), LoadedPagesActivity::class.java)
        intent.putExtra("EXTRA_CARRIERTD", model.carrierid)
        intent.putExtra("EXTRA_DELIVERY_HUB_NO", model.deliveryhubno)
        intent.putExtra("EXTRA_DISTRIBUTION_ID", model.distributionid)
        intent.putExtra("EXTRA_PATCH_ID", model.dispatchid)
        intent.putExtra("EXTRA_PATCH_NO", model.dispatchno)
        view?.getContext()?.startActivity(intent)
    }

    /**
     * 获取任务数据
     */
    fun getDispatchData(carrierId: String, dispatchId: String, dispatchNo: String) {
        view?.onShowStartLoadLoading()
        val event = ContinueLoadEvent()
        event.carrierid = carrierId
        event.dispatchid = dispatchId
        event.dispatchno = dispatchNo
        val body = RequestBodyWrapper(event)
        create = HttpManager.post("/api/wms-obd-hub/load/continueload", body)
                .subscribe(object : Subscriber<StartLoadModel?>() {
                    override fun onNext(model: StartLoadModel?) {
                        view?.onHideStartLoadLoading()
                        if (model != null) {
                            view?.setDispatchData(model)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.onHideStartLoadLoading()
                    }

                    override fun onComplete() {}
                }, StartLoadModel::class.java)
    }
}
