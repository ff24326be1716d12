package cn.dalvotix.product.inventory.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 盘点任务的变更事件
 */
class InventoryChangeEvent : KeepAttr
