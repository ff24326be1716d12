package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr
import java.util.ArrayList

/**
 * 执行装车
 */
class ExecuteLoadEvent : KeepAttr {
    var dispatchid: String? = null //车辆id
    var dispatchno: String? = null //车辆编号
    var carrierid: String? = null //承运商id
    /**
     * Several box numbers share one string, comma-joined, such as "C1,C2".
     */
    var cartonid: String? = null //箱号 ，多个以逗号分隔
    var cartonids: ArrayList<Any>? = null //箱号列表
    var deliveryhubno: String? = null //分拨站编号
    /**
     * A string flag, "0" or "1", not a Boolean.
     */
    var externorloadno: String? = null //外租车辆标识 0-否 1-是
}
