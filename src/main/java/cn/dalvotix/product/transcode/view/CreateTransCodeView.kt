/*
 * Contract that the order-creation screen implements: the logic reads company, workshop codes,
 * comments and the isFreshMarketType flag from it, and reports loading, button state and the
 * created order back.
 */
package cn.dalvotix.product.transcode.view

import cn.dalvotix.product.transcode.bean.TransCodeOrderBean

interface CreateTransCodeView {
    fun getCompanyId(): String
    fun getWorkShopCode(): String
    fun getInWorkShopCode(): String
    fun isFreshMarketType(): Boolean

    fun getComments(): String
    fun showLoading(show: Boolean)
    fun createSuccess(order: TransCodeOrderBean)
    fun setBtnClickable(able: Boolean)
}
