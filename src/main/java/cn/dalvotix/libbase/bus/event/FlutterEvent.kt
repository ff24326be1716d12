/*
 * Event posted on the bus that carries one mutable route string.
 */
package cn.dalvotix.libbase.bus.event

import cn.dalvotix.libbase.base.KeepAttr

class FlutterEvent(var route: String) : KeepAttr
