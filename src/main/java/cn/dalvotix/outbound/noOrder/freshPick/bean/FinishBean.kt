/*
 * Holds a finish result: data and status flags, plus an optional error code and message.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

class FinishBean(var data: Boolean, var errorcode:String?, var errormsg:String?, var status: Boolean): KeepAttr
