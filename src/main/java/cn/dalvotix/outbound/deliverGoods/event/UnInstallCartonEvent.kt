/*
 * Identifies one carton by its dispatch, distribution and vehicle for taking it off the vehicle.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 执行下车操作
 */
class UnInstallCartonEvent : KeepAttr {
    var dispatchid: String? = null //调度id
    var distributionid: String? = null //分拨编号
    var dispatchno: String? = null //车辆编号
    var cartonid: String? = null //商品箱号
}
