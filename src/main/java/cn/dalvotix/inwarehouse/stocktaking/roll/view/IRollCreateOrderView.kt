/*
 * Callbacks for creating a rolling stocktake order: request parameters, a nullable result, and a
 * loading toggle.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.view

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel

interface IRollCreateOrderView {

    fun getParam(): ArrayMap<String, String>
    fun onCreateOrderSuccess(model: RollStockTaskModel?)
    fun showLoading(show: Boolean)


}
