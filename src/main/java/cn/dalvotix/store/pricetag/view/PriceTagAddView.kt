/*
 * Callbacks a screen implements to get SKU lookup results, the add confirmation, success and
 * loading changes.
 */
package cn.dalvotix.store.pricetag.view

import cn.dalvotix.store.pricetag.bean.PriceTagSkuInfo

interface PriceTagAddView {
	fun getSkuInfoLoading()
	fun getSkuInfoError()
	fun setSkuInfo(info: PriceTagSkuInfo)
	fun showConfirmDialog()
	fun addSuccess()
	fun showLoading(show: Boolean)
}
