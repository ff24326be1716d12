/*
 * Contract between the print-container screen and its presenter: properties and selections go in,
 * the print count and a context come out, and loading, empty, error and content states are
 * toggled.
 */
package cn.dalvotix.printmoudle.printvessel.printVesselCode

import android.content.Context

interface IPrintVesselCodeView {

    fun setData(model: VesselPropBean?)

    fun setUseTypCheckData(data: String)

    fun setDeliveryCheckData(data: String)

    fun getPrintCount(): Float?

    fun showLoading(isShow: Boolean)

    fun showEmpty()

    fun showNetWorkError()

    fun showContent()

    fun getCtx(): Context
}
