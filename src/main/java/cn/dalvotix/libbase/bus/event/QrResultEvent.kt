/*
 * Bus event holding one mutable qrCode string.
 */
package cn.dalvotix.libbase.bus.event

import cn.dalvotix.libbase.base.KeepAttr

class QrResultEvent(var qrCode: String) : KeepAttr
