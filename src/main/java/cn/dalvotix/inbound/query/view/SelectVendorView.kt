/*
 * Receives the vendor list for selection and toggles a loading indicator.
 */
package cn.dalvotix.inbound.query.view

import cn.dalvotix.inbound.query.bean.VendorModel

interface SelectVendorView {
    fun setVendorList(list: MutableList<VendorModel>)
    fun showLoading(show:Boolean)
}
