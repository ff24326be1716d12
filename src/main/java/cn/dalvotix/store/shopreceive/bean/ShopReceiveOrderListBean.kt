/*
 * Models one page of order results: pagination counters plus a nullable list of rows.
 */
package cn.dalvotix.store.shopreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class ShopReceiveOrderListBean(
    var pageindex: Int,
    var pagesize: Int,
    var rows: ArrayList<ShopReceiveOrderBean>?,
    var total: Int,
    var totalpage: Int
): KeepAttr
