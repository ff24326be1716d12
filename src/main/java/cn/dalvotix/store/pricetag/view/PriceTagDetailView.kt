/*
 * Callbacks for a price tag details screen: details, deletion by position, closing and loading.
 */
package cn.dalvotix.store.pricetag.view

import cn.dalvotix.store.pricetag.bean.PriceTagDetails

interface PriceTagDetailView {
	fun setDetails(data: PriceTagDetails)
	fun deleteSuccess(position: Int)
	fun closeSuccess()
	fun showLoading(show: Boolean)
}
