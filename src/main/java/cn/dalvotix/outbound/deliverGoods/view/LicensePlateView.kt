/*
 * Declares what the plate screen must provide: the entered vehicle number, loading, error and
 * success callbacks for the plate check, the same pair for plate creation, and a callback that
 * receives the checked plate model.
 */
package cn.dalvotix.outbound.deliverGoods.view

import android.content.Context
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.outbound.deliverGoods.bean.CheckPlateNumberModel
import cn.dalvotix.outbound.deliverGoods.bean.LicenseCreateModel

interface LicensePlateView {
    fun getContext(): Context?
    fun getVehicleNo(): String?

    fun setCheckPlateNumberLoading()  //验证接口加载中
    fun setCheckPlateNumberError(errorModel: BaseDataModel)  //验证接口错误
    fun setCheckPlateNumberComplete(data: CheckPlateNumberModel)  //验证接口成功

    fun setCreatePlateNumberError(errorModel: BaseDataModel)  //创建车牌号接口错误
    fun setCreatePlateNumberComplete(data: LicenseCreateModel)  //创建车牌号接口成功

    fun setPlateType(model: CheckPlateNumberModel)  //拿到当前车牌号次数
    /**
     * These two report the outcome of starting a load without any payload, unlike the check and
     * create callbacks above.
     */
    fun startLoadComplete()
    fun startLoadError()
}
