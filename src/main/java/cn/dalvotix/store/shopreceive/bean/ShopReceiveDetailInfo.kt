/*
 * Describes one line of a shop receive transfer: source company, location and lot, plus the SKU,
 * quantity and unit. Every field is nullable, so callers must handle absent values.
 */
package cn.dalvotix.store.shopreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

class ShopReceiveDetailInfo(
        var attributetransid:String?,
        var fromcompanycode:String?,
        var fromcompanyid:String?,
        var fromcompanyname:String?,
        var fromlocationcode:String?,
        var fromlocationname:String?,
        var fromlotno:String?,
        var id:String?,
        var qty:String?,
        var skuname:String?,
        var skucode:String?,
        var skuid: String?,
        var unitname:String?):KeepAttr
