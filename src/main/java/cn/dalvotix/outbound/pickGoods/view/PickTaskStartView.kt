/*
 * Callbacks for loading and for binding a number's result or failure.
 */
package cn.dalvotix.outbound.pickGoods.view

import cn.dalvotix.outbound.pickGoods.bean.OccupyLpnResModel

interface PickTaskStartView {
    fun loading()
    fun bindNumSuccess(model: OccupyLpnResModel)
    fun bindNumError()
}
