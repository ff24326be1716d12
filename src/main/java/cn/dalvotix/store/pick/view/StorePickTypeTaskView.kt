/*
 * Callbacks that report loading, empty or network-error states and show a list of typed tasks.
 */
package cn.dalvotix.store.pick.view

import cn.dalvotix.store.pick.model.StorePickTypeTaskList

interface StorePickTypeTaskView {

    fun showLoading(show : Boolean)

    fun showNoData()

    fun showNetError()

    fun setTypeTaskList(list : java.util.ArrayList<StorePickTypeTaskList.StorePickTypeTaskItem>?)
}
