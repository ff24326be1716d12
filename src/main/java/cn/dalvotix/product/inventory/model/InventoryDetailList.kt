package cn.dalvotix.product.inventory.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 库存盘点的样品信息列表-分页集合对象
 */
data class InventoryDetailList(
        var pageindex: Int,
        var pagesize: Int,
        var details: ArrayList<InventorySkuInfo>,
        var totalskuqty: String,
        var skukindcount: Int,
        var total: Int,
        var totalpage: Int
) : KeepAttr
