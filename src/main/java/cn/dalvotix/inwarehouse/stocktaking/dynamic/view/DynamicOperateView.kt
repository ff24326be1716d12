/*
 * View contract for an operate screen, extending ValidProductView. Task-list fetch, source store
 * check and task finishing report loading, then success or error. It also exposes the context and
 * string lookup that a presenter needs.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.view

import android.content.Context

import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.ProductBaseInfo
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.validsku.ValidProductView
import cn.dalvotix.wms_native.basebean.DynamicTaskGroup

interface DynamicOperateView : ValidProductView {

    fun getTaskListSuccess(data: DynamicTaskGroup?)
    fun getTaskListError()
    fun getTaskListLoading()
    fun getIdString(id: Int): String
    fun getCtx(): Context

    fun setSkuInfo(info: ProductBaseInfo)

    fun checkFromStoreSuccess()
    fun checkFromStoreError()
    fun checkFromStoreLoading()

    fun checkSkuCodeLoading()

    fun finishTask(data: SimpleResultModel)
    fun finishTaskError()
    fun finishTaskLoading()

}
