package cn.dalvotix.outbound.noOrder.pick.bean

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.libbase.widget.searchView.BaseSearchBean

/**
 * 配送中心下商品的基础类
 */
abstract class DeliveryHubSkuBaseBean:BaseSearchBean(),KeepAttr {
    /**
     * 商品名称
     */
    abstract fun getName(): String
    /**
     * 商品编码
     */
    abstract fun getCode(): String
    /**
     * 申请拣货数量
     */
    abstract fun getApplyCount(): String
    /**
     * 显示单位
     */
    abstract fun getShowUnit(): String
    /**
     * 最小起订量
     */
    abstract fun getMoq(): String
    /**
     * 明细id
     */
    abstract fun getDetailId(): String
    /**
     * 已经拣货数量
     */
    abstract fun getPickedCount(): String
    /**
     * task_group_id
     */
    abstract fun getTaskGroupId(): String
    /**
     * 核对的数量
     */
    abstract fun getCheckCount(): String
    /**
     * 更新数量
     */
    abstract fun updateQty(qty:String,isPick:Boolean)

    /**
     * 是否是标准件
     */
    fun isStandard() = false
}
