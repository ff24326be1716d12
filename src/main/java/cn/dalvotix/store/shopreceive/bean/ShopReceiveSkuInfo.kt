/*
 * Describes one SKU at a stock location. Its allocated, on-hand, usable and input quantities are
 * all nullable strings rather than numbers.
 */
package cn.dalvotix.store.shopreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

class ShopReceiveSkuInfo(
    var id: String,
    var locationcode: String,
    var locationname: String?,
    var qtyallocated: String?,
    var qtyonhand: String?,//在手量
    var skucode: String,
    var skuname: String,
    var inputQty: String?,
    var multiinventoryids: String?,
    var inventoryslist: String?,
    var usableqty: String?): KeepAttr //可用量
