/*
 * Declares an event type with no fields, so only its type carries meaning.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

class UnInstallCartonSuccessEvent : KeepAttr
