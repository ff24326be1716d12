/*
 * Callbacks the container receipt detail screen implements so its presenter can drive loading, SKU
 * validation, data display, per-line submission and closing.
 */
package cn.dalvotix.inbound.newcontainerreceipt.view

import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerReceiptSku

/**
 * Description: 箱码收货明细
 */
interface ReceiptDetailView {
    /**
     * 展示loading
     */
    fun showLoading(show: Boolean)

    /**
     * 校验商品
     */
    fun validSuccess(skuInfo: MutableList<ContainerReceiptSku>)

    /**
     * 码托
     */
    fun validLoading()

    /**
     * 校验失败
     */
    fun validError()

    /**
     * 获取数据异常
     */
    fun getDataError()

    /**
     * 设置搜索到的数据
     */
    fun setData(data: MutableList<ContainerReceiptSku>?)

    /**
     * 提交商品信息
     */
    fun inventorySku(skuCode: String, qty: String, id: String, index: Int)

    /**
     * Reports a failed receipt for the row at index, as passed to inventorySku.
     */
    fun receiptError(index: Int)

    fun receiptSuccess(index: Int, qty: String)

    fun finishActivity()

    fun requestSearchFocus()

    fun refreshData()
}
