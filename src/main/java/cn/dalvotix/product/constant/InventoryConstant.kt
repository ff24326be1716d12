/*
 * Two string constants, each holding its own name as its value.
 */
package cn.dalvotix.product.constant

object InventoryConstant {

    const val INVENTORY_ORDER_ID = "INVENTORY_ORDER_ID"
    const val INVENTORY_ORDER_INFO = "INVENTORY_ORDER_INFO"
}
