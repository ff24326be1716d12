/*
 * Request body for putaway details, keyed by number and task group id.
 */
package cn.dalvotix.inbound.putaway.bean

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 获取上架任务详情请求参数
 */
class PutAwayDetailReq : KeepAttr {
    var no: String? = null
    var taskgroupid: String? = null
}
