/*
 * Extends BaseOrderView with callbacks for a nullable receive-order list and a nullable overdue
 * auto-cancellation time string.
 */
package cn.dalvotix.store.reportreceive.view

import cn.dalvotix.libbase.base.baseorder.BaseOrderView
import cn.dalvotix.store.reportreceive.bean.StoreReceiveOrderBean

interface StoreReceiveOrderListView:BaseOrderView {
    fun setReceiveOrderList(list: ArrayList<StoreReceiveOrderBean>?)
    fun setOverdueAutoCancellation(time: String?)
}
