/*
 * Wraps a single PickSkuBean result with a success flag and an error message.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import cn.dalvotix.libbase.base.KeepAttr

class PickSkuData(var data: PickSkuBean?,
                  var status: Boolean ,
                  var errormsg: String) : KeepAttr
