/*
 * Holds nullable request fields naming an LPN, task, warehouse and task group, plus an optional
 * LPN-change flag.
 */
package cn.dalvotix.outbound.pickGoods.bean

import cn.dalvotix.libbase.base.KeepAttr

class OccupyLpnReqModel : KeepAttr {
    var lpnno: String? = null
    var taskid: String? = null
    var warehouseid: String? = null
    var taskgroupid: String? = null
    var taskgroupno: String? = null
    /**
     * 是否需要切换lpn
     */
    var changelpn: Boolean? = null
}
