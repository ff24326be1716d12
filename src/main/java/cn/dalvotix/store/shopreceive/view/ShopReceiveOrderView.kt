/*
 * Adds a page index to read and a setter for the returned order list to BaseOrderView.
 */
package cn.dalvotix.store.shopreceive.view

import cn.dalvotix.libbase.base.baseorder.BaseOrderView
import cn.dalvotix.store.shopreceive.bean.ShopReceiveOrderListBean

interface ShopReceiveOrderView:BaseOrderView {
    fun getPageIndex():Int
    fun setOrderList(data:ShopReceiveOrderListBean)
}
