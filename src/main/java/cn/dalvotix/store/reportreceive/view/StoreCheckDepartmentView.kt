/*
 * Callbacks for a department list: receive a possibly null list, toggle loading, or show empty and
 * network-error states.
 */
package cn.dalvotix.store.reportreceive.view

import cn.dalvotix.store.reportreceive.bean.DepartmentData

interface StoreCheckDepartmentView {
    fun setDepartmentList(list: ArrayList<DepartmentData>?)
    fun showLoading(show: Boolean)
    fun showNoData()
    fun showNetError()
}
