/*
 * Declares what the new-invoice screen must provide: the vehicle number, plate-check callbacks,
 * and a loading indicator plus result callbacks for starting a load.
 */
package cn.dalvotix.outbound.deliverGoods.view

import android.content.Context
import cn.dalvotix.outbound.deliverGoods.bean.CheckPlateNumberModel

interface NewInvoiceView {
    fun getContext(): Context?
    fun getVehicleNo(): String?
    fun setCheckPlateNumberLoading()  //验证接口加载中
    /**
     * Unlike the plate screen contract, this error callback carries no error model.
     */
    fun setCheckPlateNumberError()  //验证接口错误
    fun setCheckPlateNumberComplete(data: CheckPlateNumberModel)  //验证接口成功

    fun setPlateType(model: CheckPlateNumberModel)  //拿到当前车牌号次数
    fun onShowStartLoadLoading()
    fun onHideStartLoadLoading()
    fun startLoadComplete()
    fun startLoadError()
}
