/*
 * Request body holding a warehouse id and delivery hub number, both starting null.
 */
package cn.dalvotix.outbound.closeBox.bean

import cn.dalvotix.libbase.base.KeepAttr

class CheckDeliverHubReq : KeepAttr {
    var warehouseid: String? = null
    var deliveryhubno: String? = null
}
