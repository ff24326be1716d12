/*
 * Callbacks the presenter uses for loading state and delivered list.
 */
package cn.dalvotix.libbase.warehouse

import cn.dalvotix.libbase.base.WarehouseBean

interface CheckWarehouseView {
    fun showLoading(show: Boolean)

    fun setWareHouseList(list: MutableList<WarehouseBean>)

}
