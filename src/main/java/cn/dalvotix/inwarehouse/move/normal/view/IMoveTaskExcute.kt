/*
 * Callbacks for executing a move task: supplies a context, toggles loading, and reports whether
 * finishing the task succeeded.
 */
package cn.dalvotix.inwarehouse.move.normal.view

import android.content.Context

import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel

interface IMoveTaskExcute {
    fun getCtx(): Context
    fun showLoading(show: Boolean)
    fun onFinishTaskSuccess(todoModel: MoveTaskToDoModel)
    fun onFinishTaskFailed()
}
