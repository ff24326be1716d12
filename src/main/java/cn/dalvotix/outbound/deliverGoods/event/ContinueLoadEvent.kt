/*
 * Names the vehicle and carrier whose loading resumes; every field starts as null.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 继续装车
 */
class ContinueLoadEvent : KeepAttr {
    var dispatchid: String? = null //车辆id
    var dispatchno: String? = null //车辆编号
    var carrierid: String? = null //承运商id
}
