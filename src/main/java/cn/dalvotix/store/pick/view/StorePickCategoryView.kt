/*
 * Callbacks a category loader uses to report loading, no data, network failure or the loaded
 * categories.
 */
package cn.dalvotix.store.pick.view

import cn.dalvotix.store.pick.model.StorePickCategory

interface StorePickCategoryView {
    fun showLoading(show : Boolean)

    fun showNoData()

    fun showNetError()

    fun getCategorySuccess(data : java.util.ArrayList<StorePickCategory>?)

}
