/*
 * Callbacks a screen implements to get a created price tag order, the company list and
 * loading-state changes.
 */
package cn.dalvotix.store.pricetag.view

import cn.dalvotix.store.pricetag.bean.PriceTagOrder
import cn.dalvotix.wms_native.basebean.CompanyModel

interface PriceTagCreateView {
	fun createSuccess(order: PriceTagOrder)
	fun showLoading(show: Boolean)
	fun setCompanyList(list: ArrayList<CompanyModel>)
}
