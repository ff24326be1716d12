/*
 * Receives one page of the package list with its page number, or an error.
 */
package cn.dalvotix.inwarehouse.qc.view

import cn.dalvotix.inwarehouse.qc.model.QcPackageListResponse

interface QcPackageView {

    fun  getListError()

    fun setPackageList(data: QcPackageListResponse,page : Int)
}
