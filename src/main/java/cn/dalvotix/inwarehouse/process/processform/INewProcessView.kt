/*
 * Contract for a view that switches child fragments by an integer flag, toggles loading, and
 * supplies a nullable company id plus material and product lists.
 */
package cn.dalvotix.inwarehouse.process.processform

import cn.dalvotix.inwarehouse.process.model.MaterialResponse
import cn.dalvotix.inwarehouse.process.model.ProductResponse

interface INewProcessView {
    fun switchChildFragment(flag: Int)
    fun showLoading(isShow: Boolean)
    fun getCompanyId(): String?
    fun getMetalList(): ArrayList<MaterialResponse>
    fun getProductList(): ArrayList<ProductResponse>
}
