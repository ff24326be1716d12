/*
 * Pairs one optional NoPickOrderInfo with a Boolean status flag.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import cn.dalvotix.libbase.base.KeepAttr

class OrderInfoData (var data: NoPickOrderInfo?, var status:Boolean):KeepAttr
