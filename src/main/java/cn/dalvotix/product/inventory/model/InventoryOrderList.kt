package cn.dalvotix.product.inventory.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 盘点单的分页集合对象
 *
 */
data class InventoryOrderList(
        var pageindex: Int,
        var pagesize: Int,
        var rows: ArrayList<InventoryOrderModel>,
        var total: Int,
        var totalpage: Int
) : KeepAttr
