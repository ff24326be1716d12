/*
 * Holds the nullable fields sent when a pick is finished: the task and LPN identifiers, the
 * finished quantity as any Number, an exception flag and a spec-check flag.
 */
package cn.dalvotix.outbound.pickGoods.bean

import cn.dalvotix.libbase.base.KeepAttr

class PickFinishReqModel : KeepAttr {
    /**
     * 任务Id
     */
    var taskid: String? = null
    /**
     * lpnId
     */
    var lpnid: String? = null
    /**
     * lpnNo
     */
    var lpnno: String? = null
    /**
     * 拣货数量
     */
    var finishnum: Number? = null
    /*
     * 拾取是否存在异常 1 代表存在
     */
    var isexception: Int? = null

    /**
     * 是否校验规格
     */
    var isverifyspec :Boolean? = null

}
