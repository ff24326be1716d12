/*
 * Callbacks for three steps (fetching an inventory list, checking a target location and executing
 * a move), each reported as loading, success or error; only the inventory result can be null.
 */
package cn.dalvotix.inwarehouse.move.fast.view

import cn.dalvotix.inwarehouse.move.fast.data.InventoryListBean
import cn.dalvotix.inwarehouse.move.fast.data.LocationBean

interface InventoryListView {
    fun getInventoryListSuccess(inventory: InventoryListBean?)
    fun getInventoryListLoading()
    fun getInventoryListError()

    fun checkTargetLocationSuccess(location: LocationBean)
    fun checkTargetLocationLoading()
    fun checkTargetLocationError()

    fun executeMoveSuccess()
    fun executeMoveLoading()
    fun executeMoveError()
}
