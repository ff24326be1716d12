/*
 * Names a task group by number and id, together with a page index that defaults to 0.
 */
package cn.dalvotix.outbound.pickGoods.bean

import cn.dalvotix.libbase.base.KeepAttr

class PickListReqModel : KeepAttr {
    /**
     * 分拣任务组号
     */
    var taskgroupno: String? = null
    /**
     *  分拣任务组id
     */
    var taskgroupid: String? = null
    /**
     * 请求的页码
     */
    var pageindex: Int = 0
}
