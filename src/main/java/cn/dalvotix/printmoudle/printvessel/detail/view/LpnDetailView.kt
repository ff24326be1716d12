/*
 * Callback contract for reporting an LPN detail request's loading, success or failure.
 */
package cn.dalvotix.printmoudle.printvessel.detail.view

import cn.dalvotix.printmoudle.model.LpnDetailModel

interface LpnDetailView{

    fun getLpnDetailSuccess(detail: LpnDetailModel)

    fun getLpnDetailLoading()

    fun getLpnDetailError()

}
