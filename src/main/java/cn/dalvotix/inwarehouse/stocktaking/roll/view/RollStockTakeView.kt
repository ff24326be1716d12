/*
 * Contract for the rolling stocktake entry screen. Its getters hand the form's current inputs to
 * the caller as Strings and Booleans. Its callbacks send results back: location validation, task
 * and SKU info, and the execution result. It also sets a separate Int status for each of the SKU,
 * location, count and date fields.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.view

import android.content.Context

import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockExcuteModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockLocationBean
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockSkuModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel

import java.util.ArrayList

interface RollStockTakeView {
    fun getWorkShopCode(): String
    fun getCompanyId(): String

    fun getStockTakeId(): String

    fun getSkuCode(): String

    fun hasPlan(): Boolean
    fun getLocation(): String

    fun getCount(): String

    fun getDate(): String

    fun getAreaMessage(): String
    fun getIsFirstStock(): Boolean

    /**
     * A single Boolean toggles loading, unlike the show and hide pair on the list and detail
     * views.
     */
    fun showLoading(show: Boolean)

    fun locationTypeError()
    fun validLocationSuccess()
    fun onRequestRollTaskOk(taskModel: RollStockTaskModel)
    fun onRequestSkuInfoOk(skuInfo: RollStockSkuModel, first: Boolean)
    fun onExecuteStockTakeOk(model: RollStockExcuteModel)
    fun getCtx(): Context

    fun setSkuStatus(status: Int)

    fun setLocationStatus(status: Int)

    /**
     * The list is nullable, so implementations must handle null as well as an empty list.
     */
    fun setLocationList(list: ArrayList<RollStockLocationBean>?)
    fun setCountStatus(status: Int)

    fun setDateStatus(status: Int)
}
