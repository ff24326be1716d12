/*
 * Request carrying the single box id whose product list is wanted.
 */
package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

class ProductListReq : KeepAttr{

    /**
     * 箱子的id
     */
    var cartonid: String? = null

}
