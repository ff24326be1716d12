/*
 * Screen contract taking one task bean and toggling a loading indicator.
 */
package cn.dalvotix.outbound.noOrder.freshPick.view

import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse

interface FreshFruitCompleteView {
    fun setData(data: TaskResponse.TaskBean)
    fun showLoading(show: Boolean)
}
