/*
 * Declares view callbacks for adding a SKU: loading and validation states, setting and reading SKU
 * and order data, and update success.
 */
package cn.dalvotix.inbound.noOrderReceipt.view

import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptOrder
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptSku

interface NoSingleAddSkuView {
    fun showLoading(show: Boolean)

    fun validSkuLoading()

    fun setSkuInfo(info: NoneReceiptSku)

    fun getSkuInfo(): NoneReceiptSku?

    fun getOrderInfo(): NoneReceiptOrder?

    fun validError()

    fun updateSuccess()

}
