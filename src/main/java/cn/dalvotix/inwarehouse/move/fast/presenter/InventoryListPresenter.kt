/*
 * Drives the inventory-list step of a fast move in three server calls. getInventoryList fetches
 * the stock at a location for one company in the stored warehouse. checkTargetLocation validates
 * the destination against the same endpoint and six-type rule as FromLocationPresenter, but sends
 * isfromlocation as false. It also rejects a target equal to the source before any request is
 * made. executeWholeMove posts the source, target and new-lot inventory list. Success there is
 * judged by the response code, not by the presence of data. Each call reports back through a
 * matching pair of view callbacks; none of the onComplete handlers do anything.
 */
package cn.dalvotix.inwarehouse.move.fast.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.config.MoveRestfulMap
import cn.dalvotix.inwarehouse.move.fast.data.InventoryListBean
import cn.dalvotix.inwarehouse.move.fast.data.LocationBean
import cn.dalvotix.inwarehouse.move.fast.data.NewLotInventory
import cn.dalvotix.inwarehouse.move.fast.view.InventoryListView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference

class InventoryListPresenter<V : InventoryListView> : BasePresenter<V>() {
    /** 获取库存列表*/
    fun getInventoryList(locationCode: String, companyId: String) {
        val params = ArrayMap<String, Any>()
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        params["companyid"] = companyId
        params["locationcode"] = locationCode
        val body = RequestBodyWrapper(params)
        // Loading starts only after the request body has been built. No input is checked first, so
        // empty codes are still sent to the server.
        view?.getInventoryListLoading()
        HttpManager.post(MoveRestfulMap.API_GET_INVENTORY_LIST, body)
                .subscribe(object : Subscriber<ResBaseModel<InventoryListBean>>() {

                    override fun onNext(response: ResBaseModel<InventoryListBean>?) {
                        val inventoryBean = response?.data
                        // Only a null response, null data or null inventorys list counts as an
                        // error. An empty list is still passed to getInventoryListSuccess.
                        if (inventoryBean?.inventorys == null) {
                            view?.getInventoryListError()
                            return
                        }
                        view?.getInventoryListSuccess(inventoryBean)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.getInventoryListError()
                    }

                    override fun onComplete() {}
                }, InventoryListBean::class.java, ResBaseModel::class.java)
    }

    /** 检查目标库位是否合法*/
    fun checkTargetLocation(targetLocation: String, type: Int, fromLocation: String) {

        //拦截输入为空的情况
        if (TextUtils.isEmpty(targetLocation)) {
            UiUtil.showToast(R.string.fast_move_please_scan_target_location)
            return
        } else if (targetLocation == fromLocation) {
            UiUtil.showToast(R.string.fast_move_location_equals)
            // Unlike the empty case, a same-location target also calls the view's error callback,
            // so the view can reset its target input.
            view?.checkTargetLocationError()
            return
        }

        view?.checkTargetLocationLoading()

        val params = ArrayMap<String, Any>()
        // false tells the shared endpoint that this is a destination check; the source check sends
        // true.
        params["isfromlocation"] = false
        params["locationcode"] = targetLocation
        params["movetasktype"] = type
        val body = RequestBodyWrapper(params)
        HttpManager.post(MoveRestfulMap.API_VALID_LOCATION, body)
                .subscribe(object : Subscriber<ResBaseModel<LocationBean>>() {

                    override fun onNext(response: ResBaseModel<LocationBean>?) {
                        val locationBean = response?.data
                        if (locationBean == null || locationBean.id == null) {
                            view?.checkTargetLocationError()
                            return
                        }

                        // Uses the same six accepted types as the source check, but shows the
                        // target-specific error toast.
                        if (locationBean.locationtype != LocationBean.LOCATION_TYPE_PICK
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_STORAGE
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_WAITE
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_RETURN
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_CLEARANCE
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_ADD
                        ) {
                            view?.checkTargetLocationError()
                            UiUtil.showToast(R.string.move_target_location_type_error)
                            return
                        }
                        view?.checkTargetLocationSuccess(locationBean)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.checkTargetLocationError()
                    }

                    override fun onComplete() {}
                }, LocationBean::class.java, ResBaseModel::class.java)
    }


    /** 执行整库位移动*/
    fun executeWholeMove(
            companyId: String,
            locationCode: String,
            toLocationCode: String,
            dates: ArrayList<NewLotInventory>
    ) {
        // No loading callback or local validation happens here. The caller must supply the codes
        // and the list, which are sent as given.
        val params = ArrayMap<String, Any>()
        params["companyid"] = companyId
        params["fromlocationcode"] = locationCode
        params["tolocationcode"] = toLocationCode
        // The list is placed in the body under newlotnoinventorys as the same ArrayList object; it
        // is not copied.
        params["newlotnoinventorys"] = dates
        val body = RequestBodyWrapper(params)
        HttpManager.post(MoveRestfulMap.API_EXECUTE_MOVE_BY_LOCATION, body)
                .subscribe(object : Subscriber<String>() {

                    override fun onNext(t: String?) {
                        val responseModel = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        // A reply that cannot be parsed, or any code other than ERRORCODE_OK, is
                        // reported as executeMoveError.
                        if (responseModel == null || responseModel.code != StatusCode.ERRORCODE_OK) {
                            view?.executeMoveError()
                            return
                        }
                        view?.executeMoveSuccess()
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.executeMoveError()
                    }

                    override fun onComplete() {}
                })
    }

}
