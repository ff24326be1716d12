/*
 * Inventory records plus a flag and description about whether moving is disallowed.
 */
package cn.dalvotix.inwarehouse.move.fast.data

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class InventoryListBean(

    var inventorys: ArrayList<InventoryBean>,
    var notallowmove: Boolean,
    var notallowmovedesc: String
) : KeepAttr
