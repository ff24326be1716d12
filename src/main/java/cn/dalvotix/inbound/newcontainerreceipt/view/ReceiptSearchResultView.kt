/*
 * Callbacks the container search result screen implements for loading, container validation and
 * showing or refreshing the list.
 */
package cn.dalvotix.inbound.newcontainerreceipt.view

import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerBean

/**
 * Description: 箱码搜索界面展示V
 */
interface ReceiptSearchResultView {
    /**
     * 展示loading
     */
    fun showLoading(show: Boolean)

    fun validContainer(containerInfo: ContainerBean)

    fun validLoading()

    fun validError()

    fun setData(containers: MutableList<ContainerBean>?)

    fun refreshData()
}
