/*
 * Drives a screen of cartons waiting to be loaded onto a carrier. It fills the route and delivery
 * hub filters, pages the carton list 200 at a time, and loads cartons either one by one
 * (installCartonDialog) or in a batch (checkHasRePick, then batchInstall). Load replies arrive as
 * raw strings and are parsed by hand with Gson. A reply may ask for a confirm step or a join-car
 * step, which showConfirmLoadDialog turns into a dialog whose confirm button posts confirmload or
 * joincar with the same event object. mLoadedCartonBean keeps the last non-empty page for
 * getTotalPage. Every load, check and confirm request sets mIsLock on start and clears it in its
 * handlers, and every successful load ends with view.refreshData().
 */
package cn.dalvotix.outbound.deliverGoods.presenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.bean.LoadedCartonBean
import cn.dalvotix.outbound.deliverGoods.bean.LoadedPagesListBean
import cn.dalvotix.outbound.deliverGoods.bean.RepickCartons
import cn.dalvotix.outbound.deliverGoods.bean.StationList
import cn.dalvotix.outbound.deliverGoods.event.ExecuteLoadEvent
import cn.dalvotix.outbound.deliverGoods.event.InstallCartonSuccessEvent
import cn.dalvotix.outbound.deliverGoods.model.RouteList
import cn.dalvotix.outbound.deliverGoods.view.LoadedPagesView
import com.google.gson.JsonParser

/**
 * Every list, load and dialog call goes through the LoadedPagesView held by the base presenter;
 * the type parameter T is not used in this class.
 */
class WaitLoadedPagesPresenter<T> : LoadedPagesBasePresenter<LoadedPagesView>() {

    companion object {
        /**
         * These values are passed to showConfirmLoadDialog as its type. They pick the dialog
         * message and which request the confirm button sends: 1001 sends confirmload and 1002
         * sends joincar.
         */
        const val TYPE_CONFIRM = 1001
        const val TYPE_CONFIRM_JOIN_CAR = 1002
    }

    /**
     * Set only when a page comes back non-empty, so an empty later page keeps the previous
     * response. getTotalPage reads its totalpage.
     */
    var mLoadedCartonBean: LoadedCartonBean? = null
    /**
     * Set true when loadData, a load, the re-pick check or a confirm request starts, and set false
     * again in that request's onNext or onError. getRouteList and getStationList leave it
     * unchanged.
     */
    var mIsLock = false

    /**
     * Posts with no body. The view gets the routes only when the list is non-null and has at least
     * one entry. Errors are ignored, so the route filter keeps whatever it held before.
     */
    fun getRouteList() {
        HttpManager.post("api/wms-mst-center/route/getroutelist").subscribe(object : Subscriber<RouteList>() {
            override fun onNext(model: RouteList?) {
                model?.let {
                    val list = it.routevolist
                    if (list != null && list.size > 0) {
                        view?.setRouteList(list)
                    }
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {

            }

            override fun onComplete() {

            }
        },
                RouteList::class.java)
    }


    /**
     * carrierid is always sent, even when it is null. externno, route and station are added only
     * when non-empty. pageindex goes as a string and pagesize as the number 200. Only page 1 shows
     * the full loading indicator; later pages end the view's load-more state through endLoad
     * instead.
     */
    override fun loadData(page: Int) {
        mIsLock = true
        var map = ArrayMap<String, Any?>()
        map.put("carrierid", view.getCarrierId())
        if (!TextUtils.isEmpty(view?.getExterno())) {
            map.put("externno", view?.getExterno())
        }
        if (!TextUtils.isEmpty(view?.getRoute())) {
            map.put("routeid", view?.getRoute())
        }
        if (!TextUtils.isEmpty(view?.getStation())) {
            map.put("deliveryhubno", view?.getStation())
        }
        map.put("pageindex", page.toString())
        map.put("pagesize", 200)
        var body = RequestBodyWrapper(map)
        if (page == 1) {
            view?.showLoading(true)
        }
        HttpManager.post("/api/wms-obd-hub/load/toloadcartonlist", body).subscribe(object : Subscriber<LoadedCartonBean>() {
            override fun onNext(model: LoadedCartonBean?) {
                mIsLock = false
                view?.showLoading(false)
                view?.let {
                    // The toolbar total is updated before the empty check, so an empty reply still
                    // shows its total, or 0 when the model is null.
                    it.setToolbarTitle(model?.total ?: 0)

                }
                // A null model or an empty list clears the view's counts. On page 1 it shows the
                // empty view and hides the bottom bar. On a later page it shows a no-more-data
                // toast and ends load-more. mLoadedCartonBean is left as it was in both cases.
                if (model?.toloadcartonlist == null || model?.toloadcartonlist!!.size <= 0) {
                    view?.clearNo()
                    if (page <= 1) {
                        view?.showEmptyView(true)
                        view?.showBottomView(false)
                    } else {
                        UiUtil.showToast(view.getContext()?.getString(R.string.load_more_no_data))
                        view?.endLoad()
                    }
                    return
                }
                view?.showEmptyView(false)
                mLoadedCartonBean = model
                // Page 1 replaces the adapter's data and later pages append to it, so a refresh
                // must request page 1.
                if (page == 1) {
                    view?.getAdapter()?.setData(model?.toloadcartonlist)
                } else {
                    view?.endLoad()
                    view?.getAdapter()?.addData(model?.toloadcartonlist)
                }
                view?.showBottomView(true)
            }

            // Undoes whichever busy indicator this page turned on: the loading view for page 1,
            // load-more for later pages. It then clears the counts.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                if (page == 1) {
                    view?.showLoading(false)
                } else {
                    view?.endLoad()
                }
                mIsLock = false
                view?.clearNo()
            }

            override fun onComplete() {

            }
        }, LoadedCartonBean::class.java)
    }

    /**
     * Loads a single carton. The event takes the carrier, dispatch and hub from the view, plus the
     * item's externno and id. The same event object is passed on to the confirm dialog, which
     * replaces its deliveryhubno with the hub number from the reply.
     */
    override fun installCartonDialog(item: LoadedPagesListBean) {
        mIsLock = true
        view?.showLoading(true)
        var loadedEvent = ExecuteLoadEvent()
        loadedEvent.carrierid = view?.getCarrierId()
        loadedEvent.dispatchid = view?.getDispatchID()
        loadedEvent.dispatchno = view?.getDispatchNO()
        loadedEvent.deliveryhubno = view?.getDeliveryHubNo()
        loadedEvent.externorloadno = item.externno

        loadedEvent.cartonid = item.id

        val body = RequestBodyWrapper(loadedEvent)

        // No result class is passed, so the reply comes back as a raw JSON string and is checked
        // by hand below.
        HttpManager.post("/api/wms-obd-hub/load/executeload", body).subscribe(object : Subscriber<String>() {
            override fun onNext(model: String?) {
                mIsLock = false
                view?.showLoading(false)
                if (TextUtils.isEmpty(model)) {
                    UiUtil.showToast(R.string.loaded_faild)
                    return
                }
                val element = JsonParser().parse(model)
                val jsonObj = element.asJsonObject
                // A reply counts as usable only if it has a data object and code equals 0. The
                // data check runs first. Any failure shows the failure toast and nothing is
                // refreshed.
                if (jsonObj.isJsonNull || !jsonObj.has("data") || !jsonObj.get("data").isJsonObject) {
                    UiUtil.showToast(R.string.loaded_faild)
                    return
                }
                val data = jsonObj.getAsJsonObject("data")
                if (!jsonObj.has("code") || jsonObj.get("code").isJsonNull || jsonObj.get("code").asInt != 0) {
                    UiUtil.showToast(R.string.loaded_faild)
                    return
                }

                // isneedconfirm is checked before isneedjoincar, so when both are true only the
                // confirm dialog appears. The hub number defaults to "" when deliveryhubno is
                // absent or JSON null.
                if (data.has("isneedconfirm") && !data.get("isneedconfirm").isJsonNull && data.get("isneedconfirm").asBoolean) {
                    var hubNo = ""
                    if (data.has("deliveryhubno")) {
                        if (!data.get("deliveryhubno").isJsonNull) {
                            hubNo = data.get("deliveryhubno").asString
                        }
                    }
                    showConfirmLoadDialog(loadedEvent, hubNo, TYPE_CONFIRM)
                    return
                }
                if (data.has("isneedjoincar") && !data.get("isneedjoincar").isJsonNull && data.get("isneedjoincar").asBoolean) {
                    var hubNo = ""
                    if (data.has("deliveryhubno")) {
                        if (!data.get("deliveryhubno").isJsonNull) {
                            hubNo = data.get("deliveryhubno").asString
                        }
                    }
                    showConfirmLoadDialog(loadedEvent, hubNo, TYPE_CONFIRM_JOIN_CAR)
                    return
                }
                val successEvent = InstallCartonSuccessEvent()
                if (data.has("deliveryhubnoset")) {
                    if (!data.get("deliveryhubnoset").isJsonNull) {
                        successEvent.deliveryhubnoset = data.get("deliveryhubnoset").asString
                    }
                }
                if (data.has("loadedcount")) {
                    successEvent.loadedcount = data.get("loadedcount").asString
                }
                if (data.has("totalcartoncount")) {
                    successEvent.totalcartoncount = data.get("totalcartoncount").asString
                }
                // The success toast and refreshData run only when neither confirmation flag is
                // set.
                UiUtil.showToast(R.string.loaded_success)
                view?.refreshData()
            }

            // Clears the lock and shows the failure toast. The loading indicator is hidden here
            // because onNext never runs on error.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                mIsLock = false
                UiUtil.showToast(R.string.loaded_faild)
                view?.showLoading(false)
            }

            // Also clears the lock after a normal completion; onNext has already done so on
            // success.
            override fun onComplete() {
                mIsLock = false
            }
        })
    }

    /**
     * Each carton is sent with its id and a load number: externno when it is non-empty, otherwise
     * cartonno, otherwise "". For example, externno "" and cartonno "C1" gives "C1". A null list
     * sends a body with no cartonids key. If hassecondpicktask is true a warning dialog comes
     * first; otherwise batchInstall starts right away. A null reply only hides the loading
     * indicator.
     */
    fun checkHasRePick(list: ArrayList<LoadedPagesListBean>?) {
        var params = ArrayMap<String, Any>()
        list?.let {
            var cartonIds = ArrayList<Any>()
            for (item in it) {
                val map = ArrayMap<String, Any?>()
                map.put("cartonid", item.id)
                val no = if (TextUtils.isEmpty(item.externno)) {
                    item.cartonno ?: ""
                } else {
                    item.externno ?: ""
                }
                map.put("externorloadno", no)
                cartonIds.add(map)
            }
            params.put("cartonids", cartonIds)
        }

        val body = RequestBodyWrapper(params)
        mIsLock = true
        view?.showLoading(true)
        HttpManager.post("/api/wms-obd-hub/load/verifysecondpick", body)
                .subscribe(object : Subscriber<RepickCartons>() {
                    override fun onNext(model: RepickCartons?) {
                        mIsLock = false
                        view?.showLoading(false)
                        model?.let {
                            if (it.hassecondpicktask) {
                                showHasRePickDialog(it.cartonnolist, list)
                            } else {
                                batchInstall(list)
                            }
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        mIsLock = false
                    }

                    override fun onComplete() {

                    }
                }, RepickCartons::class.java)
    }

    /**
     * Builds the carton number text with a leading comma and a trailing comma after each number.
     * For example, ["A","B"] becomes ",A,B,", and a null or empty list becomes ",". Confirm goes
     * on to batchInstall with the original items. Cancel only hides the loading indicator, so the
     * batch is dropped.
     */
    private fun showHasRePickDialog(list: ArrayList<String>?, items: ArrayList<LoadedPagesListBean>?) {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        var cartonNos = ""
        if (list != null && list.size > 0) {
            cartonNos += ","
            for (cartonNo in list) {
                cartonNos += cartonNo + ","
            }
        } else {
            cartonNos += ","
        }
        val message = view?.getContext()?.getString(R.string.load_has_re_pick, cartonNos)
        bundle.putString(WmsDialog.MESSAGE, message)
        bundle.putBoolean(WmsDialog.ISTITLE_CENTER, true)
        view?.showWmsDialog()
            ?.apply { arguments = bundle }
            ?.display(view?.getFgManager())
            ?.setConfirmClick(View.OnClickListener {
                batchInstall(items)
            })
            ?.setCancelClick(View.OnClickListener {
                view?.showLoading(false)
            })

    }

    /**
     * Sends the same header fields as the single load. The cartons go in cartonids, each with its
     * id, a load number chosen by the same externno-then-cartonno fallback as checkHasRePick, and
     * its own deliveryhubno or "". If the list is null, cartonids is not set.
     */
    fun batchInstall(list: ArrayList<LoadedPagesListBean>?) {
        mIsLock = true
        view?.showLoading(true)
        val event = ExecuteLoadEvent()
        event.carrierid = view?.getCarrierId()
        event.dispatchid = view?.getDispatchID()
        event.dispatchno = view?.getDispatchNO()
        event.deliveryhubno = view?.getDeliveryHubNo()
        list?.let {
            var cartonIds = ArrayList<Any>()
            for (item in it) {
                val map = ArrayMap<String, Any?>()
                map.put("cartonid", item.id)
                val no = if (TextUtils.isEmpty(item.externno)) {
                    item?.cartonno ?: ""
                } else {
                    item?.externno ?: ""
                }
                map.put("externorloadno", no)
                val hubNo = item?.deliveryhubno ?: ""
                map.put("deliveryhubno", hubNo)
                cartonIds.add(map)
            }
            event.cartonids = cartonIds
        }
        val body = RequestBodyWrapper(event)
        // The reply is checked the same way as a single load. The hub number for the confirm
        // dialogs comes from noloaddeliveryhubnos instead of deliveryhubno.
        HttpManager.post("api/wms-obd-hub/load/batchexecuteload", body).subscribe(object : Subscriber<String>() {
            override fun onNext(model: String?) {
                mIsLock = false
                view?.showLoading(false)
                if (TextUtils.isEmpty(model)) {
                    UiUtil.showToast(R.string.loaded_faild)
                    return
                }
                val element = JsonParser().parse(model)
                val jsonObj = element.asJsonObject
                if (jsonObj.isJsonNull || !jsonObj.has("data") || !jsonObj.get("data").isJsonObject) {
                    UiUtil.showToast(R.string.loaded_faild)
                    return
                }
                val data = jsonObj.getAsJsonObject("data")
                if (!jsonObj.has("code") || jsonObj.get("code").isJsonNull || jsonObj.get("code").asInt != 0) {
                    UiUtil.showToast(R.string.loaded_faild)
                    return
                }

                // As with a single load, confirm takes priority over join-car. The event keeps its
                // cartonids, so the follow-up request resends the whole batch.
                if (data.has("isneedconfirm") && !data.get("isneedconfirm").isJsonNull && data.get("isneedconfirm").asBoolean) {
                    var hubNo = ""
                    if (data.has("noloaddeliveryhubnos")) {
                        if (!data.get("noloaddeliveryhubnos").isJsonNull) {
                            hubNo = data.get("noloaddeliveryhubnos").asString
                        }
                    }
                    showConfirmLoadDialog(event, hubNo, TYPE_CONFIRM)
                    return
                }
                if (data.has("isneedjoincar") && !data.get("isneedjoincar").isJsonNull && data.get("isneedjoincar").asBoolean) {
                    var hubNo = ""
                    if (data.has("noloaddeliveryhubnos")) {
                        if (!data.get("noloaddeliveryhubnos").isJsonNull) {
                            hubNo = data.get("noloaddeliveryhubnos").asString
                        }
                    }
                    showConfirmLoadDialog(event, hubNo, TYPE_CONFIRM_JOIN_CAR)
                    return
                }

                UiUtil.showToast(R.string.loaded_success)
                view?.refreshData()
            }

            // Clears the busy state only; no toast is shown for a failed batch request.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
                mIsLock = false
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Overwrites event.deliveryhubno with the hub number from the reply before the dialog is
     * shown, so confirmload or joincar is sent with that value. For the message, a 35-character
     * hub number shows its first 30 characters plus four dots. Any type other than TYPE_CONFIRM
     * gets the join-car message. On confirm, a type matching neither constant does nothing.
     */
    fun showConfirmLoadDialog(event: ExecuteLoadEvent, deliveryHubNo: String?, type: Int) {
        event.deliveryhubno = deliveryHubNo
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        // Long hub numbers are cut to 30 characters for the message
        val hubName = if ((deliveryHubNo?.length ?: 0) > 30) {
            (deliveryHubNo?.substring(0, 30) ?: "") + "...."
        } else {
            deliveryHubNo ?: ""
        }
        val message = if (type == TYPE_CONFIRM) {
            view?.getContext()?.getString(R.string.load_confirm_message, hubName)
        } else {
            view?.getContext()?.getString(R.string.load_join_car_message, hubName)
        }
        bundle.putString(WmsDialog.MESSAGE, message)
        bundle.putBoolean(WmsDialog.ISTITLE_CENTER, true)
        view?.showWmsDialog()
            ?.apply { arguments = bundle }
            ?.display(view?.getFgManager())
            ?.setConfirmClick(View.OnClickListener {
                when (type) {
                    TYPE_CONFIRM -> confirmLoad(event)
                    TYPE_CONFIRM_JOIN_CAR -> joinCar(event)
                }
            })
            ?.setCancelClick(View.OnClickListener {
                view?.showLoading(false)
            })

    }

    /**
     * Posts the event that showConfirmLoadDialog prepared. An empty reply or a missing data object
     * returns with no toast. A code that is missing, null or not 0 shows the failure toast.
     * Otherwise it shows the success toast and refreshes the view.
     */
    private fun joinCar(event: ExecuteLoadEvent) {
        mIsLock = true
        val body = RequestBodyWrapper(event)
        view?.showLoading(true)
        HttpManager.post("/api/wms-obd-hub/load/joincar", body).subscribe(object : Subscriber<String>() {
            override fun onNext(model: String?) {
                mIsLock = false
                view?.showLoading(false)
                if (TextUtils.isEmpty(model)) {
                    return
                }
                val element = JsonParser().parse(model)
                val jsonObj = element.asJsonObject
                if (!jsonObj.has("data") || !jsonObj.get("data").isJsonObject) {
                    return
                }
                if (!jsonObj.has("code") || jsonObj.get("code").isJsonNull || jsonObj.get("code").asInt != 0) {
                    UiUtil.showToast(R.string.loaded_faild)
                    return
                }
                val data = jsonObj.getAsJsonObject("data")
                // The hub set is copied only when present and not JSON null. loadedcount and
                // totalcartoncount are copied whenever the key exists.
                val successEvent = InstallCartonSuccessEvent()
                if (data.has("deliveryhubnoset")) {
                    if (!data.get("deliveryhubnoset").isJsonNull) {
                        successEvent.deliveryhubnoset = data.get("deliveryhubnoset").asString
                    }
                }
                if (data.has("loadedcount")) {
                    successEvent.loadedcount = data.get("loadedcount").asString
                }
                if (data.has("totalcartoncount")) {
                    successEvent.totalcartoncount = data.get("totalcartoncount").asString
                }
                UiUtil.showToast(R.string.loaded_success)
                view?.refreshData()
            }

            // Only clears the busy state. No toast is shown and the list is not refreshed.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                mIsLock = false
                view?.showLoading(false)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Follows the same reply rules as joinCar, but posts to confirmload. It is reached from the
     * TYPE_CONFIRM dialog.
     */
    private fun confirmLoad(loadedEvent: ExecuteLoadEvent) {
        mIsLock = true
        view?.showLoading(true)
        val body = RequestBodyWrapper(loadedEvent)
        HttpManager.post("/api/wms-obd-hub/load/confirmload", body).subscribe(object : Subscriber<String>() {
            override fun onNext(model: String?) {
                mIsLock = false
                view?.showLoading(false)
                if (TextUtils.isEmpty(model)) {
                    return
                }
                val element = JsonParser().parse(model)
                val jsonObj = element.asJsonObject
                if (!jsonObj.has("data") || !jsonObj.get("data").isJsonObject) {
                    return
                }
                if (!jsonObj.has("code") || jsonObj.get("code").isJsonNull || jsonObj.get("code").asInt != 0) {
                    UiUtil.showToast(R.string.loaded_faild)
                    return
                }
                val data = jsonObj.getAsJsonObject("data")
                // Collects the same hub set and counts that joinCar reads, with the same null
                // checks.
                val successEvent = InstallCartonSuccessEvent()
                if (data.has("deliveryhubnoset")) {
                    if (!data.get("deliveryhubnoset").isJsonNull) {
                        successEvent.deliveryhubnoset = data.get("deliveryhubnoset").asString
                    }
                }
                if (data.has("loadedcount")) {
                    successEvent.loadedcount = data.get("loadedcount").asString
                }
                if (data.has("totalcartoncount")) {
                    successEvent.totalcartoncount = data.get("totalcartoncount").asString
                }
                UiUtil.showToast(R.string.loaded_success)
                view?.refreshData()
            }

            // Only clears the busy state, as in joinCar.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                mIsLock = false
                view?.showLoading(false)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Returns 1 until a non-empty page has been stored. After that it returns the stored
     * totalpage, which may be null.
     */
    override fun getTotalPage(): Int? {
        if (mLoadedCartonBean == null) {
            return 1
        }
        return mLoadedCartonBean?.totalpage
    }

    /**
     * Fetches the delivery hubs for the view's carrier. Any non-null list is passed on, even an
     * empty one, whereas getRouteList skips empty lists. Errors are ignored.
     */
    fun getStationList() {
        var map = ArrayMap<String, Any?>()
        map.put("carrierid", view?.getCarrierId())
        val body = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-obd-hub/load/getdeliveryhubcodelist", body).subscribe(object : Subscriber<StationList>() {
            override fun onNext(model: StationList?) {
                model?. let {
                    var stations = it.deliveryhubnolist
                    if (stations != null) {
                        view?.setStationList(stations)
                    }
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
            }

            override fun onComplete() {

            }
        }, StationList::class.java)
    }

}
