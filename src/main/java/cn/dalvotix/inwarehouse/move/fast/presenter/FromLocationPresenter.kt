/*
 * Validates a scanned source location before a fast move. An empty code is rejected locally with a
 * toast, and no loading state or request is started. Otherwise the view enters its loading state,
 * and the code and task type are posted to the shared location-check endpoint with isfromlocation
 * set to true. The reply then ends in exactly one of checkFromLocationError or
 * checkFromLocationSuccess. Because onComplete does nothing, the view must leave its loading state
 * inside those two callbacks.
 */
package cn.dalvotix.inwarehouse.move.fast.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.config.MoveRestfulMap
import cn.dalvotix.inwarehouse.move.fast.data.LocationBean
import cn.dalvotix.inwarehouse.move.fast.view.FromLocationView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

class FromLocationPresenter<V : FromLocationView> : BasePresenter<V>() {
    /** 检查起始库位是否合法*/
    fun checkFromLocation(location: String, type: Int) {
        //拦截输入为空的情况
        if (TextUtils.isEmpty(location)) {
            UiUtil.showToast(R.string.fast_move_please_scan_from_location)
            return
        }
        // Loading starts only after the empty check, so rejected empty input never leaves the view
        // stuck in a loading state.
        view?.checkFromLocationLoading()

        val params = ArrayMap<String, Any>()
        // true marks this as the source check; InventoryListPresenter.checkTargetLocation calls
        // the same endpoint with false.
        params["isfromlocation"] = true
        params["locationcode"] = location
        params["movetasktype"] = type
        val body = RequestBodyWrapper(params)
        HttpManager.post(MoveRestfulMap.API_VALID_LOCATION, body)
                .subscribe(object : Subscriber<ResBaseModel<LocationBean>>() {

                    override fun onNext(response: ResBaseModel<LocationBean>?) {
                        val locationBean = response?.data
                        // A reply with data but no id is still treated as an invalid location.
                        if (locationBean == null || locationBean.id == null) {
                            view?.checkFromLocationError()
                            return
                        }

                        // Only these six location types are accepted; any other type fails with a
                        // type-specific toast after the view's error callback.
                        if (locationBean.locationtype != LocationBean.LOCATION_TYPE_PICK
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_STORAGE
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_WAITE
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_RETURN
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_CLEARANCE
                            && locationBean.locationtype != LocationBean.LOCATION_TYPE_ADD
                        ) {
                            view?.checkFromLocationError()
                            UiUtil.showToast(R.string.move_from_location_type_error)
                            return
                        }
                        view?.checkFromLocationSuccess(locationBean)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.checkFromLocationError()
                    }

                    // Intentionally empty; every outcome is already reported from onNext or
                    // onError.
                    override fun onComplete() {}
                }, LocationBean::class.java, ResBaseModel::class.java)
    }
}
