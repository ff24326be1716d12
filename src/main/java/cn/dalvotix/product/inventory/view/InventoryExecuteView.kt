package cn.dalvotix.product.inventory.view

import cn.dalvotix.product.inventory.model.SkuInfo

/**
 * Execute screen contract; validSku(true) marks a SKU check as running and validSku(false) as
 * failed, and the two insetSku calls report whether an insert succeeded or failed.
 */
interface InventoryExecuteView {
    fun showLoading(loading: Boolean)
    fun setSkuInfo(skuInfo: SkuInfo)
    fun validSku(loading: Boolean)
    fun insetSkuSuccess()
    fun insetSkuError()
    fun getDate():String
}
