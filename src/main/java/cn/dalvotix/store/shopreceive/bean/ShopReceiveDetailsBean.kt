/*
 * Wraps a nullable list of ShopReceiveDetailInfo lines, so callers must handle null.
 */
package cn.dalvotix.store.shopreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

class ShopReceiveDetailsBean(var list:ArrayList<ShopReceiveDetailInfo>?):KeepAttr
