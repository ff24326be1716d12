/*
 * A two-level wrapper: data holds NoPickOrder, whose list carries NoPickOrderInfo entries.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class NoPickOrders(val data: NoPickOrder):KeepAttr {

    class NoPickOrder(val fulfilrequirehubdtolist: ArrayList<NoPickOrderInfo>):KeepAttr
}
