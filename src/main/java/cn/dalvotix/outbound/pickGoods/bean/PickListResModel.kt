package cn.dalvotix.outbound.pickGoods.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

/**
 * 描述: 拣货任务集合
 */
class PickListResModel : KeepAttr {
    /**
     * 任务列表
     */
    val taskvolist: ArrayList<PickTask>? = null
    /**
     * 总记录数
     */
    val total: Int? = null
    /**
     * 总页数
     */
    val totalpage: Int? = null
    /**
     * 当前页码
     */
    val pageindex: Int? = null
}
