/*
 * Extends the shared no-order base view with one callback that receives a possibly null order
 * list.
 */
package cn.dalvotix.outbound.noOrder.pick.view

import cn.dalvotix.outbound.noOrder.base.NoOrderBaseView
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrders

/**
 * 申请单主页
 */
interface NoOrderPickView : NoOrderBaseView {
    fun setOrders(data: NoPickOrders?)
}
