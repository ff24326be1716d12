/*
 * Wraps a nullable ReceiveTaskResult together with a status flag.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

class ReceiveTaskBean(var data: ReceiveTaskResult?,var status: Boolean):KeepAttr
