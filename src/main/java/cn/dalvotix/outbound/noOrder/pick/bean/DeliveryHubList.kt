/*
 * Wraps a mutable ArrayList of PickDeliveryHubBean entries in data.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class DeliveryHubList (var data:ArrayList<PickDeliveryHubBean>):KeepAttr
