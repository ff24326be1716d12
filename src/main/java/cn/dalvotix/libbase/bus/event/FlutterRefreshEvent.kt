/*
 * Event with no fields; subscribers react to its type alone.
 */
package cn.dalvotix.libbase.bus.event

import cn.dalvotix.libbase.base.KeepAttr

class FlutterRefreshEvent : KeepAttr
