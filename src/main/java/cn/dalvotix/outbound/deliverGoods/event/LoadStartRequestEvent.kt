/*
 * Gathers the carrier, hub, vehicle model and plate number for a request to start loading.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 装车请求
 */
class LoadStartRequestEvent : KeepAttr {
    var carrierid: String? = null //承运商id
    var deliveryhubno: String? = null //分拨站编号
    var carmodel: String? = null //车型
    var vehicleno: String? = null //车牌号
}
