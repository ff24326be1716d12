/*
 * Contract through which the collect-surface dialog reports status and supplies SKU and company
 * ids.
 */
package cn.dalvotix.inbound.goodsreceipt.view

interface CollectSurfaceView {

    fun validError()

    fun validLoading(show: Boolean)

    fun confirmSuccess()

    fun confirmError()

    fun getSkuCode(): String

    fun getCompanyId(): String

}
