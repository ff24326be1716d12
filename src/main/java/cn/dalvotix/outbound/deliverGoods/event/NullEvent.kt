/*
 * Declares an event type with no fields or behaviour.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

class NullEvent : KeepAttr
