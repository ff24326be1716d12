/*
 * View contract for a fast-move location screen: loading and error states, delivery of a location
 * list, and check success or failure reported with a type and an isFrom flag.
 */
package cn.dalvotix.store.fastmove.ui

import android.content.Context

import cn.dalvotix.store.fastmove.model.StoreFastMoveLocation
import cn.dalvotix.store.fastmove.model.StoreFastMoveLocationList

interface StoreFastMoveSelectView {

    fun loading()

    fun hideLoading()

    fun getContext(): Context

    fun showNetWorkError()

    fun showContent()

    fun setLocationData(data: StoreFastMoveLocationList)

    fun checkLocationSuccess(data: StoreFastMoveLocation, type: Int, isFrom: Boolean)

    fun checkLocationError(type: Int)
}
