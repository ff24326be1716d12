/*
 * Identifies the warehouse, dispatch and carrier for a loaded-vehicle page; every field starts as
 * null.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 已装车页面
 */
class LoadDistributionEvent : KeepAttr {
    var warehouseid: String? = null //仓库id
    var dispatchid: String? = null //调度id
    var carrierid: String? = null //承运商id
}
