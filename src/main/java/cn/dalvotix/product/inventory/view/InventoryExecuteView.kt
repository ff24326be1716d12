package cn.dalvotix.product.inventory.view

import cn.dalvotix.product.inventory.model.SkuInfo

/**
 * Execute screen contract; validSku reports a yes/no SKU check, and the two insetSku calls report
 * whether an insert succeeded or failed.
 */
interface InventoryExecuteView {
    fun showLoading(loading: Boolean)
    fun setSkuInfo(skuInfo: SkuInfo)
    fun validSku(valid: Boolean)
    fun insetSkuSuccess()
    fun insetSkuError()
    fun getDate():String
}
