/*
 * Screen contract for a no-order QC step: getters hand the current order, delivery, SKU, count,
 * sharding-key and receipt-type values to the caller, while setters push back order detail, SKU
 * info, the delivery list, loading and input states, and a success signal.
 */
package cn.dalvotix.outbound.noOrder.qc.view

import androidx.fragment.app.FragmentActivity

import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrderInfo
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean

import java.util.ArrayList

/**
 * @Description:    无作业单执行装车
 */
interface NoQcExecuteView {
    fun getFragmentActivity():FragmentActivity
    fun getOrderId():String
    fun setOrderDetail(data:NoPickOrderInfo)
    fun setSkuInfo(info:PickSkuBean)
    fun setDeliveryList(list:ArrayList<PickDeliveryHubBean>)
    fun getDeliveryCode():String
    fun getDeliveryName():String
    fun getDeliveryType():Int
    fun getTaskGroupId():String
    fun getDetailId():String
    fun getSkuCode():String
    fun getSkuName():String
    /**
     * The count comes back as entered text, not as a number.
     */
    fun getQcCount(): String
    fun getShardingKeyFieldType():Int
    fun getShardingKeyFieldValue():String
    fun getReceiptsType():Int
    fun showLoading(show:Boolean)
    fun setSkuInputState(state:Int)
    fun setCountInputState(state:Int)
    fun updateSuccess()
}
