/*
 * Screen contract that receives loading state and a page of inventory orders.
 */
package cn.dalvotix.product.inventory.view

import cn.dalvotix.product.inventory.model.InventoryOrderList

interface InventoryOrdersView {
    fun  showLoading(loading: Boolean)
    fun setOrders(data: InventoryOrderList)
}
