package cn.dalvotix.outbound.noOrder.pick.view

import androidx.fragment.app.FragmentActivity
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean

/**
 * 无单拣货
 */
interface SkuFragmentView {
    val orderId: String
    val pickOrderNo: String

    val shardingKeyFieldValue: String

    val receiptsType: Int

    val shardingKeyFieldType: Int
    //商品编码
    val skuCode: String

    //商品名称
    val skuName: String

    val fragmentActivity: FragmentActivity

    /**
     * This list is non-null, unlike setLocationSkuDetails in LocationFragmentView.
     */
    fun setSkuList(list: List<PickSkuBean>)

    fun showLoading(show: Boolean)

    fun updateSuccess(qty: String, position: Int)

    fun updateError(position: Int)

    /**
     * This also takes a non-null list, so implementations here never need a null branch.
     */
    fun setLocationSkuDetails(data: java.util.ArrayList<PickDeliveryHubBean>)
}
