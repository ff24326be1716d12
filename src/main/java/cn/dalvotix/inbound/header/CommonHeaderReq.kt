/*
 * Request body holding the single receipt id sent by the header-by-id lookup.
 */
package cn.dalvotix.inbound.header

import cn.dalvotix.libbase.base.KeepAttr

class CommonHeaderReq : KeepAttr{
    //单据id
    var receiptid:String? = null
}
