/*
 * One inventory record for a fast-move row. The quantities are strings, formatted only when
 * displayed.
 */
package cn.dalvotix.inwarehouse.move.fast.data

import cn.dalvotix.libbase.base.KeepAttr

data class InventoryBean(
    var id: String?,
    var issetlotno: Boolean?,
    var isshelflifemanagement: Boolean?,
    var lotno: String?,
    var qtyallocated: String?,
    var qtyonhand: String?,
    var shelflife: String?,
    var skucode: String?,
    var barcode: String?,
    var skuname: String?
) : KeepAttr
