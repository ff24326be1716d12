/*
 * Contract a create-order screen implements: toggle loading, receive the company list, and get the
 * created order.
 */
package cn.dalvotix.product.inventory.view

import cn.dalvotix.product.inventory.model.InventoryOrderModel
import cn.dalvotix.wms_native.basebean.CompanyModel

interface InventoryCreateView {
    fun showLoading(loading: Boolean)
    fun createSuccess(orderModel: InventoryOrderModel)
    fun setCompanyList(companys: ArrayList<CompanyModel>)
}
