/*
 * Receive-task screen contract: it delivers a fetched task group and toggles loading.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.view

import cn.dalvotix.wms_native.basebean.DynamicTaskGroup

interface DynamicReceiveTaskView {

    fun getDynamicTaskSuccess(data: DynamicTaskGroup)

    fun showLoading(show: Boolean)

}
