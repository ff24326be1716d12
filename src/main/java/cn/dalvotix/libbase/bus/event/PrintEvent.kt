/*
 * Bus event carrying a single mutable connected flag.
 */
package cn.dalvotix.libbase.bus.event

import cn.dalvotix.libbase.base.KeepAttr

class PrintEvent(var connected: Boolean) : KeepAttr
