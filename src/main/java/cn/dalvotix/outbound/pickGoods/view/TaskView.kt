/*
 * Callbacks TaskPresenter drives: loading toggles, the route list with the click flag passed
 * through, a received task or a failure, plus the route filter that getTaskOverview reads.
 */
package cn.dalvotix.outbound.pickGoods.view

import cn.dalvotix.libbase.base.BaseBtnPermissionView
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.bean.RouteListBean

interface TaskView : BaseBtnPermissionView {
    fun loading(show: Boolean)

    fun setRouteList(list: RouteListBean, isClick: Boolean)

    fun getIdString(id: Int): String

    fun getRouteParam(): String

    fun getTaskSuccess(taskModel: ReceiveTaskResModel)

    fun loadError()
}
