/*
 * Callbacks for loading, showing a fetched task list, or its failure.
 */
package cn.dalvotix.outbound.pickGoods.view

import cn.dalvotix.outbound.pickGoods.bean.PickListResModel

interface TaskListView {
    fun getTaskListError()

    fun taskListLoading()

    fun setTaskList(model: PickListResModel)
}
