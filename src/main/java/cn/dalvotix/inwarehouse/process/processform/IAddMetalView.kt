/*
 * Contract between AddMetalFragment and AddMetalPresenter: loading state, list access, the dialog
 * result callback, and the three codes that the request posts.
 */
package cn.dalvotix.inwarehouse.process.processform

import cn.dalvotix.inwarehouse.process.model.MaterialResponse

interface IAddMetalView {
    fun showLoading(show: Boolean)
    fun setMetalList(data: ArrayList<MaterialResponse>?)
    fun getMetalList(): ArrayList<MaterialResponse>
    fun addMetalDataBack(data : MaterialResponse)
    val bomCode: String
    val companyId: String
    val workShopCode: String
}
