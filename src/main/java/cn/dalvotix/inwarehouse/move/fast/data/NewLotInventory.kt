/*
 * Pairs an id with a new produce date, both kept as plain strings.
 */
package cn.dalvotix.inwarehouse.move.fast.data

import cn.dalvotix.libbase.base.KeepAttr

class NewLotInventory(var id: String, var newproducedate: String) : KeepAttr
