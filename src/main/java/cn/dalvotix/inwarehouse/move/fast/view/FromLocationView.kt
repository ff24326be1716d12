/*
 * Callbacks reporting the loading, success with a LocationBean, or failure of a source location
 * check.
 */
package cn.dalvotix.inwarehouse.move.fast.view

import cn.dalvotix.inwarehouse.move.fast.data.LocationBean

interface FromLocationView {
    fun checkFromLocationSuccess(location: LocationBean)
    fun checkFromLocationLoading()
    fun checkFromLocationError()
}
