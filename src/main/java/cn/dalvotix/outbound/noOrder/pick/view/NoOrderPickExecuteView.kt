/*
 * Sets the contract for the pick-execution screen: it supplies the order id, sharding fields,
 * receipt type and a context, and receives loading state, order details, execute-button
 * clickability and a completion callback.
 */
package cn.dalvotix.outbound.noOrder.pick.view

import android.content.Context
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrderInfo

/**
 * 无单库位拣货
 */
interface NoOrderPickExecuteView {
    /**
     * order id
     */
    val orderId: String

    val shardingKeyFieldValue: String

    val receiptsType: Int

    val shardingKeyFieldType: Int

    /**
     * fragmentActivity
     */
    val ctx: Context

    //加载框
    fun showLoading(show: Boolean)

    /**
     * 取单详情数据返回
     */
    fun setOrderDetail(data: NoPickOrderInfo)

    fun setExecuteBtnClickable(able:Boolean)

    /**
     * 提交逻辑
     */
    fun executeSuccess()
}
