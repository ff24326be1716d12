/*
 * Abstract contract for one picking detail row. Subclasses supply the SKU and delivery names and
 * codes, plan and picked quantities as strings, the unit, and whether the item is standard.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

/**
 * 拣货详情的基类
 *
 */
abstract class FreshPickDetailBaseBean {
    public abstract fun getSkuName(): String
    public abstract fun getSkuCode(): String
    public abstract fun isStandard(): Boolean //是否是标品
    public abstract fun getDeliveryCode(): String
    public abstract fun getDeliveryName(): String
    public abstract fun getPlanQty(): String
    public abstract fun getPickedQty(): String
    public abstract fun getUnit(): String
}
