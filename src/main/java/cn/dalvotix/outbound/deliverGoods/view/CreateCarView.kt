/*
 * Declares what the vehicle-creation screen must provide: read-only getters for the carrier ID,
 * vehicle number and car model, plus callbacks for the plate-creation and carrier-list requests.
 * Each request reports through its own error and success callbacks, and the carrier list also has
 * a loading callback.
 */
package cn.dalvotix.outbound.deliverGoods.view

import android.content.Context
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.outbound.deliverGoods.bean.CarrierResponseModel
import cn.dalvotix.outbound.deliverGoods.bean.LicenseCreateModel

/**
 * 创建车辆
 */
interface CreateCarView {
    /**
     * The context is nullable, so callers must handle the case where it is absent.
     */
    fun getContext(): Context?
    fun getCarrierId(): String?
    fun getVehicleNo(): String?
    fun getCarModel(): String?
    fun setCreatePlateNumberError(errorModel: BaseDataModel)  //创建车牌号接口错误
    fun setCreatePlateNumberComplete(data: LicenseCreateModel)  //创建车牌号接口成功
    fun getCarrierListError(errorModel: BaseDataModel)  //获取承运商列表接口错误
    fun getCarrierListComplete(data: CarrierResponseModel)  //获取承运商列表接口成功
    fun getCarrierListLoading()  //获取承运商列表接口加载中
}
