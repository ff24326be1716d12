/*
 * Declares view callbacks that toggle loading and receive a list of orders.
 */
package cn.dalvotix.inbound.noOrderReceipt.view

import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptOrders

interface NoSingleOrdersView {
    fun showLoading(show: Boolean)

    fun setReceivingListOrders(data: NoneReceiptOrders)
}
