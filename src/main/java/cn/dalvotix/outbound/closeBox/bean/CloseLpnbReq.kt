/*
 * Request body with warehouse, hub, lpnno and loadno fields, all starting null.
 */
package cn.dalvotix.outbound.closeBox.bean

import cn.dalvotix.libbase.base.KeepAttr

class CloseLpnbReq : KeepAttr {
    var warehouseid: String? =null
    var deliveryhubno: String? =null
    var lpnno: String? =null
    var loadno: String? =null
}
