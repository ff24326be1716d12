/*
 * Declares one callback that receives a mutable list of VendorBean.
 */
package cn.dalvotix.inbound.noOrderReceipt.view

import cn.dalvotix.inbound.noOrderReceipt.bean.VendorBean

interface SelectVendorView {
    fun setVendorList(vendors: MutableList<VendorBean>)
}
