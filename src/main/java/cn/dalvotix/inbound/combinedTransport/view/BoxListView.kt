/*
 * Callback contract for a box list screen: header and list data, loading, request failure, and
 * whole-pallet receipt or cancel results arrive here.
 */
package cn.dalvotix.inbound.combinedTransport.view

import cn.dalvotix.inbound.combinedTransport.bean.BoxListRes

interface  BoxListView{
    //设置header信息
    fun setHeaderInfo(data:BoxListRes)
    //设置列表信息
    fun setListInfo(data:BoxListRes)
    //接口请求失败
    fun getListError()
    //正在请求接口
    fun loading()
    //整板收货成功
    fun receiptWholeSuccess()
    //整板撤销成功
    fun receiptCancelSuccess()
}
