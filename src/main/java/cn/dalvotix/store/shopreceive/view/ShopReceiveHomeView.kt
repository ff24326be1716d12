/*
 * Interface for an order's detail screen: it supplies the order id and receives loading, details,
 * execution success and deleted item positions.
 */
package cn.dalvotix.store.shopreceive.view

import cn.dalvotix.store.shopreceive.bean.ShopReceiveDetailsBean

interface ShopReceiveHomeView {
    fun getOrderId():String// 单据id

    fun showLoading(show:Boolean)

    fun setDetails(data: ShopReceiveDetailsBean)

    fun executeSuccess()

    fun deleteItemSuccess(position:Int)

}
