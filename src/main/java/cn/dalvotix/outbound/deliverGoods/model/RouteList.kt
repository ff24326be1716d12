/*
 * Wraps a mutable list of RouteInfo under the routevolist property.
 */
package cn.dalvotix.outbound.deliverGoods.model

import cn.dalvotix.libbase.base.KeepAttr

class RouteList(var routevolist: MutableList<RouteInfo>) : KeepAttr {

}
