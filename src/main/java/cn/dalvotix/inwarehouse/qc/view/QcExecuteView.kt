/*
 * Adds product validation and task finishing to the container-scan callbacks, each reported as
 * loading, success or error, and gives the presenter a Context.
 */
package cn.dalvotix.inwarehouse.qc.view

import android.content.Context

import cn.dalvotix.inwarehouse.qc.model.QcFinishModel
import cn.dalvotix.inwarehouse.qc.model.QcProductModel

interface QcExecuteView  : QcScanContainerView{

    fun validProductLoading()

    fun validProductSuccess(product: QcProductModel)

    fun validProductError()

    fun finishTaskSuccess(data : QcFinishModel)

    fun finishTaskError()

    public fun getContext() : Context

}
