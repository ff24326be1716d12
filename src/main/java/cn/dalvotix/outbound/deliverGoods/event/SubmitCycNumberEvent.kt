/*
 * Bundles the warehouse, dispatch and carrier ids with a list of per-distribution requests for
 * sending a vehicle off. The list is nullable and starts as null.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.outbound.deliverGoods.model.DistributionCycNumberRequest
import java.util.ArrayList

/**
 * 发车
 */
class SubmitCycNumberEvent : KeepAttr {
    var warehouseid: String? = null //仓库id
    var dispatchid: String? = null //调度id
    var carrierid: String? = null //承运商id
    var distributioncycnumberrequestlist: ArrayList<DistributionCycNumberRequest>? = null //发车单列表
}
