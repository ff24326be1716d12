/*
 * Holds a list of PickSkuBean entries in a single data field.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class PickSkuList(var data: ArrayList<PickSkuBean>) : KeepAttr
