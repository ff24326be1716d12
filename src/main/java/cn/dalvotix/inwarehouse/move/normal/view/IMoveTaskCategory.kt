/*
 * Callbacks a view implements to receive move-task categories, a load failure, and
 * loading-indicator toggles.
 */
package cn.dalvotix.inwarehouse.move.normal.view

import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskCategoryModel

interface IMoveTaskCategory {
    fun onGetCategoryDataSuccess(categorys: MutableList<MoveTaskCategoryModel>)
    fun onGetCategoryDataError()
    fun showLoading()
    fun closeLoading()
}
