/*
 * Declares SKU search callbacks: loading state, a result array or failure, and closing the screen.
 */
package cn.dalvotix.store.reportedloss.view

import cn.dalvotix.store.reportedloss.model.SearchSkuModel

interface SearchSkuView {
    fun showLoading(isLoading: Boolean)
    fun searchSkuSuccess(result: Array<SearchSkuModel>)
    fun searchSkuFail()
    fun finishAct()
}
