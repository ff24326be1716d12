/*
 * Callbacks for starting replenishment: show or close loading, receive the resulting
 * ReplenishDetailDataList, and finish.
 */
package cn.dalvotix.inwarehouse.replenish.view

import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataList

interface ReplenishTaskOverView {
    fun finishActivity()
    fun onRequestStartReplenishComplete(mDataModel: ReplenishDetailDataList)
    fun showLoading()
    fun closeLoading()
}
