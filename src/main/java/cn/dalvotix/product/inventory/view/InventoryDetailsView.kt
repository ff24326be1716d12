/*
 * Screen contract: supplies the order id, and receives loading state, detail data and close
 * confirmation.
 */
package cn.dalvotix.product.inventory.view

import cn.dalvotix.product.inventory.model.InventoryDetailList

interface InventoryDetailsView {
    fun showLoading(loading: Boolean)
    fun setData(data: InventoryDetailList)
    fun closeSuccess()
    fun getOrderId():String
}
