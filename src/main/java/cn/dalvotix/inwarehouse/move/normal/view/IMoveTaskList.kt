/*
 * Callbacks for the move-task list screen: list load results or a failure message, loading
 * indicator, and whether getting one task as a to-do model worked.
 */
package cn.dalvotix.inwarehouse.move.normal.view

import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskListModel
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel

interface IMoveTaskList {
    fun onLoadDataFinished(models: List<MoveTaskListModel>)
    fun onLoadDataFailed(message: String? = "")
    fun showLoading()
    fun closeLoading()
    fun onGetTaskSuccess(todoModel: MoveTaskToDoModel)
    fun onGetTaskFailed()
}
