/*
 * Wraps a nullable list of ShopReceiveSkuInfo entries, so callers must handle null.
 */
package cn.dalvotix.store.shopreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class ShopReceiveSkuList(
        var list: ArrayList<ShopReceiveSkuInfo>?) : KeepAttr
