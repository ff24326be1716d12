/*
 * Declares view callbacks for order creation: toggling a loading state, receiving vendor and
 * company lists, and being handed the created order.
 */
package cn.dalvotix.inbound.noOrderReceipt.view

import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptOrder
import cn.dalvotix.inbound.noOrderReceipt.bean.VendorBean
import cn.dalvotix.wms_native.basebean.CompanyModel

interface NoSingleCreateView {
    fun showLoading(show: Boolean)

    fun setVendorList(vendors: MutableList<VendorBean>)

    fun setCompanyList(companyList: ArrayList<CompanyModel>)

    fun createSuccess(data: NoneReceiptOrder)

}
