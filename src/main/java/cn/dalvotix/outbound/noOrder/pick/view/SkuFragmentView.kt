/*
 * Sets the contract between an SKU-picking screen and its presenter through getter methods: the
 * screen supplies order and pick identifiers, sharding fields and the SKU code and name, and
 * receives SKU lists, location details, loading state and position-indexed update results.
 */
package cn.dalvotix.outbound.noOrder.pick.view

import androidx.fragment.app.FragmentActivity
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean

/**
 * 无单拣货
 */
interface SkuFragmentView {
    fun getOrderId(): String
    fun getPickOrderNo(): String

    fun getShardingKeyFieldValue(): String

    fun getReceiptsType(): Int

    fun getShardingKeyFieldType(): Int
    //商品编码
    fun getSkuCode(): String

    //商品名称
    fun getSkuName(): String

    fun getFragmentActivity(): FragmentActivity

    fun setSkuList(list: MutableList<PickSkuBean>)

    fun showLoading(show: Boolean)

    fun updateSuccess(qty: String, position: Int)

    fun updateError(position: Int)

    fun setLocationSkuDetails(data: java.util.ArrayList<PickDeliveryHubBean>)
}
