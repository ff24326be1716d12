/*
 * Holds one inventory record with SKU code and location, where only qty is non-null.
 */
package cn.dalvotix.store.shopreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

class InventoryBean(
        var inventoryid:String?,
        var qty:String,
        var skucode:String?,
        var multiinventoryids:String?,
        var locationname:String?)
    :KeepAttr
