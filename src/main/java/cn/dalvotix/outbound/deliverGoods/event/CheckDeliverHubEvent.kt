/*
 * Carries the warehouse and hub codes for a hub lookup; both start as null.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 查询分拨站
 */
class CheckDeliverHubEvent : KeepAttr {
    var warehouseid: String? = null //仓库编号
    var deliveryhubno: String? = null //分拨站编号
}
