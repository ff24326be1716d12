/*
 * Callbacks that give a screen the price tag order list and loading toggles.
 */
package cn.dalvotix.store.pricetag.view

import cn.dalvotix.store.pricetag.bean.PriceTagOrders

interface PriceTagOrdersView {
	fun setPriceTagList(orders: PriceTagOrders)
	fun showLoading(show: Boolean)
}
