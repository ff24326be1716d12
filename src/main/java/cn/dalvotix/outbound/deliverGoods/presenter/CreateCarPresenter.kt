/*
 * Sends two POST calls for the car creation screen and passes the results to CreateCarView.
 * getCarrierList posts an empty body after showing the view's loading state, then returns a
 * CarrierResponseModel or an error model. createPlateNumber builds its body from the view's plate
 * number, carrier id and car model and returns a LicenseCreateModel. In both calls, a null result
 * or null error model is dropped without telling the view, and onComplete does nothing.
 */
package cn.dalvotix.outbound.deliverGoods.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.outbound.deliverGoods.bean.CarrierResponseModel
import cn.dalvotix.outbound.deliverGoods.bean.LicenseCreateModel
import cn.dalvotix.outbound.deliverGoods.view.CreateCarView
import cn.dalvotix.resource.constant.BaseDataRestfulMap

class CreateCarPresenter<T> : BasePresenter<CreateCarView>() {
    /**
     * 获取承运商列表
     */
    fun getCarrierList() {
        // Loading is shown before the request is posted; a complete or error callback follows only
        // when the response or error model is not null.
        getView()?.getCarrierListLoading()
        val map = ArrayMap<String, Any>()
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post(BaseDataRestfulMap.API_CARRIER_LIST_SELECT, requestBodyWrapper)
            .subscribe(object : Subscriber<CarrierResponseModel>() {
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    errModel ?: return
                    getView()?.getCarrierListError(errModel)
                }

                override fun onComplete() {

                }

                override fun onNext(t: CarrierResponseModel?) {
                    t ?: return
                    getView()?.getCarrierListComplete(t)
                }

            }, CarrierResponseModel::class.java, false)
    }

    /**
     * 创建车牌
     */
    fun createPlateNumber() {
        // Each value is null when the view is gone, because view?. yields null, so the map must
        // accept null values.
        val map = ArrayMap<String, Any?>()
        map["platenumber"] = view?.getVehicleNo()
        map["carrierid"] = view?.getCarrierId()
        map["carmodel"] = view?.getCarModel()
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post(BaseDataRestfulMap.API_CREATE_CAR_PLATE, requestBodyWrapper)
            .subscribe(object : Subscriber<LicenseCreateModel>() {
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    errModel ?: return
                    view?.setCreatePlateNumberError(errModel)
                }

                override fun onComplete() {

                }

                override fun onNext(t: LicenseCreateModel?) {
                    t ?: return
                    view?.setCreatePlateNumberComplete(t)
                }

            }, LicenseCreateModel::class.java)
    }

}
