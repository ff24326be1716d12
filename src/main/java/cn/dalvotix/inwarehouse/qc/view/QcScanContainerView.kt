/*
 * Reports a container check as loading, then a task response or an error.
 */
package cn.dalvotix.inwarehouse.qc.view

import cn.dalvotix.inwarehouse.qc.model.QCTaskResponse

interface QcScanContainerView {

    fun checkContainerLoading()

    fun checkContainerSuccess(data: QCTaskResponse)

    fun checkContainerError()

}
