/*
 * Contract for a view that toggles loading, receives product rows, and supplies company, BOM and
 * workshop codes.
 */
package cn.dalvotix.inwarehouse.process.processform

import cn.dalvotix.inwarehouse.process.model.ProductResponse

interface IInputEndProductView {
    fun showLoading(show: Boolean)
    fun setSkuList(list: ArrayList<ProductResponse>?)
    fun getCompanyId(): String
    fun getBomCode(): String
    fun getWorkShopCode(): String
}
