/*
 * Callbacks to toggle loading and show the pick-task summary.
 */
package cn.dalvotix.store.pick.view

import cn.dalvotix.store.pick.model.StorePickTaskOverview

interface StorePickOverviewView {

    fun showLoading(show : Boolean)

    fun setTaskOverviewInfo(info: StorePickTaskOverview)
}
