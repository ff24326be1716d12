/*
 * Callbacks for a detail list: one loaded page with its page number, a failure message that may be
 * null, and finishing.
 */
package cn.dalvotix.inwarehouse.replenish.view

import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataList

interface ReplenishTaskListDetailView {
    fun finishActivity()
    fun onLoadDataFinished(mDataDetail: ReplenishDetailDataList, page: Int)
    fun onLoadDataFailed(message: String?)
}
