/*
 * Drives the licence plate screen. checkPlateNumber posts the view's plate number to
 * API_CAR_VALIDITY_PLATE_NUMBER, keeps the returned CheckPlateNumberModel and passes it to the
 * view through two callbacks. createPlateNumber posts the same plate number to the car plate
 * creation endpoint, and goToLookInvoiceNum opens LookInvoiceNumActivity. The two requests are
 * independent: nothing here makes creation wait for a check. Null responses and null error models
 * are ignored, so the view gets no callback in those cases.
 */
package cn.dalvotix.outbound.deliverGoods.presenter

import android.content.Intent

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.outbound.deliverGoods.LookInvoiceNumActivity
import cn.dalvotix.outbound.deliverGoods.bean.CheckPlateNumberModel
import cn.dalvotix.outbound.deliverGoods.bean.LicenseCreateModel
import cn.dalvotix.outbound.deliverGoods.view.LicensePlateView
import cn.dalvotix.resource.constant.BaseDataRestfulMap

class LicencePlatePresenter<T> : BasePresenter<LicensePlateView>() {
    /**
     * Holds the last successful check result; it stays null until a check returns a model and is
     * not cleared when a later check fails.
     */
    var mCheckPlateNumberModel: CheckPlateNumberModel? = null
    /**
     * 检查车牌
     */
    fun checkPlateNumber() {
        getView()?.setCheckPlateNumberLoading()
        val map = ArrayMap<String, Any?>()
        map["platenumber"] = view?.getVehicleNo()
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post(BaseDataRestfulMap.API_CAR_VALIDITY_PLATE_NUMBER, requestBodyWrapper)
            .subscribe(object : Subscriber<CheckPlateNumberModel>() {
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    errModel ?: return
                    getView()?.setCheckPlateNumberError(errModel)
                }

                override fun onComplete() {

                }

                override fun onNext(t: CheckPlateNumberModel?) {
                    t ?: return
                    // The model is stored before the view is notified, so the view's callbacks can
                    // already read mCheckPlateNumberModel.
                    mCheckPlateNumberModel = t
                    getView()?.setCheckPlateNumberComplete(t)
                    getView()?.setPlateType(t)
                }

            }, CheckPlateNumberModel::class.java, false)
    }

    /**
     * 创建车牌
     */
    fun createPlateNumber() {
        val map = ArrayMap<String, Any?>()
        // Unlike CreateCarPresenter, this sends only platenumber, with no carrier id or car model.
        map["platenumber"] = view?.getVehicleNo()
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post(BaseDataRestfulMap.API_CREATE_CAR_PLATE, requestBodyWrapper)
            .subscribe(object : Subscriber<LicenseCreateModel>() {
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    errModel ?: return
                    getView()?.setCreatePlateNumberError(errModel)
                }

                override fun onComplete() {

                }

                override fun onNext(t: LicenseCreateModel?) {
                    t ?: return
                    getView()?.setCreatePlateNumberComplete(t)
                }

            }, LicenseCreateModel::class.java)
    }

    /**
     * 前往查看调运单
     */
    fun goToLookInvoiceNum() {
        val intent = Intent(view?.getContext(), LookInvoiceNumActivity::class.java)
        view?.getContext()?.startActivity(intent)
    }

}
