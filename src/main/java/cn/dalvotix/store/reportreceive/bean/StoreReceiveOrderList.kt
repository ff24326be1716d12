/*
 * Wraps receive order rows in a single non-null ArrayList field.
 */
package cn.dalvotix.store.reportreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

data class StoreReceiveOrderList(
        var list: ArrayList<StoreReceiveOrderBean>
) : KeepAttr
