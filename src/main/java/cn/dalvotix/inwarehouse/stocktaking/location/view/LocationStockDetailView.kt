/*
 * Screen contract for one location's batch list: it supplies the company, task and location ids,
 * shows loading, and receives a list that may be null.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.view

import cn.dalvotix.inwarehouse.stocktaking.location.bean.BatchBean

interface LocationStockDetailView {

	fun setData(list: ArrayList<BatchBean>?)

	fun showLoading(show: Boolean)

	/**
	 * 公司 id
	 */
	fun getCompanyId(): String


	/**
	 * 盘点任务 id
	 */
	fun getStockTaskId(): String


	/**
	 * 库位 id
	 */
	fun getLocationId(): String
}
