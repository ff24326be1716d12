/*
 * Read-only holder of vehicle licence data with its carrier details. Every setter is private, so
 * outside code can only read the values.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import cn.dalvotix.libbase.base.KeepAttr

class LicenseCreateModel : KeepAttr {
    var carrierCode: String? = null
        private set
    var carrierId: String? = null
        private set
    var carrierName: String? = null
        private set
    var code: String? = null
        private set
    /**
     * Declared as val with 0L, so unlike the other fields it starts non-null.
     */
    val id: Long? = 0L
    var name: String? = null
        private set
    var plateNumber: String? = null
        private set
    var type: String? = null
        private set
    var vloumn: String? = null
        private set
    var weight: String? = null
        private set
}
