/*
 * Receives a move-task search result as a to-do model, or a failure.
 */
package cn.dalvotix.inwarehouse.move.normal.view

import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel

interface IMoveTaskSearch {
    fun onSearchSuccess(model: MoveTaskToDoModel)
    fun onSearchFailed()
}
