/*
 * Callbacks for a pick-task details screen that show its states and details, and supply its task
 * group id and last-task flag.
 */
package cn.dalvotix.store.pick.view

import cn.dalvotix.store.pick.model.StorePickTaskDetails

interface StorePickDetailsView {
    fun showLoading(show: Boolean)

    fun showNoData()

    fun showNetError()

    fun loadToTaskCompleted()

    fun getTaskGroupId() : String
    fun isLastTask() : Boolean

    fun setPickDetails(list: ArrayList<StorePickTaskDetails.StorePickTaskDetail>?)
}
