/*
 * Screen contract that toggles loading and receives search results, which may be null.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.view

import cn.dalvotix.inwarehouse.stocktaking.location.bean.SearchBean

interface LocationStockSearchView{

	fun setSearchResult(data: ArrayList<SearchBean>?)

	fun showLoading(show: Boolean)
}
