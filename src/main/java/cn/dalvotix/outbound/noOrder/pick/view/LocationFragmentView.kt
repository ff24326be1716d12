/*
 * Sets the contract between a location-picking screen and its presenter: the screen supplies order
 * identifiers, sharding fields and the current location's code, name and type, and receives
 * location lists, SKU details, loading state and position-indexed update results.
 */
package cn.dalvotix.outbound.noOrder.pick.view

import androidx.fragment.app.FragmentActivity
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean

/**
 * 无单库位拣货
 */
interface LocationFragmentView {

    val pickOrderNo: String

    val orderId: String

    //库位编码
    val deliveryCode: String

    //库位名称
    val deliveryName: String

    //库位类型
    val deliveryType: Int

    val shardingKeyFieldValue: String

    val receiptsType: Int

    val shardingKeyFieldType: Int

    val fragmentActivity: FragmentActivity

    fun setLocationList(list: List<PickDeliveryHubBean>)

    fun updateSuccess(qty: String, position: Int)

    fun updateError(position: Int)

    fun showLoading(show: Boolean)

    fun setLocationSkuDetails(list: ArrayList<PickSkuBean>?)
}
