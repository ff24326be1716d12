/*
 * Callbacks for a move flow: source location, SKU count, product, count, target location and move
 * execution each report to the view, most as loading, success and error triples, beside accessors
 * for context, a date string and string resources.
 */
package cn.dalvotix.inwarehouse.move.fast.view

import android.content.Context

import cn.dalvotix.inwarehouse.move.fast.data.LocationBean
import cn.dalvotix.inwarehouse.move.fast.data.SkuInfo

interface MoveByProductView {

    val context: Context
    fun getDate() : String

    fun getStringById(id: Int): String

    fun checkFromLocationSuccess(location: LocationBean)

    fun getSkuCountSuccess(sku: SkuInfo)
    fun getSkuCountLoading()
    fun getSkuCountError()

    fun checkProductSuccess(sku: SkuInfo)
    fun checkProductLoading()
    fun checkProductError()

    fun checkCountSuccess(count: String)
    fun checkCountLoading()
    /**
     * Unlike the other error callbacks, this one is passed a count string.
     */
    fun checkCountError(count: String)

    fun checkTargetLocationSuccess(location: LocationBean)
    fun checkTargetLocationLoading()
    fun checkTargetLocationError()

    fun executeMoveSuccess()
    fun executeMoveLoading()
    fun executeMoveError()
}
