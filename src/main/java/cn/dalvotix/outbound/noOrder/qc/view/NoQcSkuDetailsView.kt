/*
 * Screen contract for listing one delivery's SKU details: getters supply order, delivery and
 * sharding-key identifiers, and the list it receives may be null.
 */
package cn.dalvotix.outbound.noOrder.qc.view

import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean

import java.util.ArrayList

/**
 * @Description:    无作业单商品详情
 */
interface NoQcSkuDetailsView {
    fun getOrderId():String
    fun getDeliveryCode():String
    fun getDeliveryName():String
    fun getDeliveryType():Int
    fun getShardingKeyFieldType():Int
    fun getShardingKeyFieldValue():String
    fun getReceiptsType():Int
    fun setDeliverySkuDetails(list:ArrayList<PickSkuBean>?)
    fun showLoading(show:Boolean)
}
