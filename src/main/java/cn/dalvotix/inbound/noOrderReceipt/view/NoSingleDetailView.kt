/*
 * Declares view callbacks to toggle loading, receive details, report a row's updated quantity, and
 * close.
 */
package cn.dalvotix.inbound.noOrderReceipt.view

import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptDetails

interface NoSingleDetailView {
    fun showLoading(show: Boolean)

    fun setData(data: NoneReceiptDetails)

    fun updateSuccess(position: Int, qty: String)

    fun closeSuccess()
}
