/*
 * Request body that completes a putaway task: location, completed quantity and order number.
 */
package cn.dalvotix.inbound.putaway.bean

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 完成上架任务请求入参
 */
class FinishTaskReq : KeepAttr {
    var locationcode: String? = null //货位
    var qtycompleted: Double? = null //上架数量
    var taskid: String? = null //上架单号
}
