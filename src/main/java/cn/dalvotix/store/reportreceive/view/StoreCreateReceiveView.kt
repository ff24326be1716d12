/*
 * Callbacks for creating a receive order: the implementer supplies the department code, accepts
 * nullable activity-type and receive-type lists, toggles loading, and receives the resulting
 * ReceiveOrderDetail.
 */
package cn.dalvotix.store.reportreceive.view

import cn.dalvotix.common.store.bean.ActivityTypeItem
import cn.dalvotix.common.store.bean.ReceiveTypeItem
import cn.dalvotix.store.reportreceive.bean.ReceiveOrderDetail

interface StoreCreateReceiveView {
    fun getDepartmentCode(): String
    fun showLoading(show: Boolean)
    fun setActivityTypeList(list: ArrayList<ActivityTypeItem>?)
    fun setReceiveTypeList(list: ArrayList<ReceiveTypeItem>?)
    fun loadToReceiveOrderDetail(data: ReceiveOrderDetail)
}
