/*
 * Receives the source virtual warehouses to choose from, with one flag toggling loading.
 */
package cn.dalvotix.inbound.query.view

import cn.dalvotix.inbound.query.bean.FromVirtualWhModel

interface SelectFromVirtualWhView {
    fun setFromVirtualWhList(list: MutableList<FromVirtualWhModel>)
    fun showLoading(show:Boolean)
}
