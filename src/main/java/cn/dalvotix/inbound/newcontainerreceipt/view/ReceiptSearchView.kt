/*
 * Callbacks the container search screen implements to receive the vehicle list, search results and
 * loading state.
 */
package cn.dalvotix.inbound.newcontainerreceipt.view

import cn.dalvotix.inbound.newcontainerreceipt.model.CarBean
import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerBean

/**
 * Description: 箱码搜索界面展示V
 */
interface ReceiptSearchView {
    /**
     * 展示loading
     */
    fun showLoading(show: Boolean)

    fun searchSuccess(containers: MutableList<ContainerBean>?)

    fun setCarList(carList: MutableList<CarBean>?)
}
