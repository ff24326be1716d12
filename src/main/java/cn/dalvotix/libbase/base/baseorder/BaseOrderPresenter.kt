/*
 * Adds one step every order presenter must supply: loading the orders.
 */
package cn.dalvotix.libbase.base.baseorder

import cn.dalvotix.libbase.base.BasePresenter

abstract class BaseOrderPresenter<V : BaseOrderView> : BasePresenter<V>() {
    abstract fun getOrders()
}
