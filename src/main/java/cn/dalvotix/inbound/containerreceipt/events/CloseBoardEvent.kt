/*
 * An empty event class with no fields, marked with KeepAttr.
 */
package cn.dalvotix.inbound.containerreceipt.events

import cn.dalvotix.libbase.base.KeepAttr

class CloseBoardEvent : KeepAttr
