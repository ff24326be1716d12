/*
 * Holds the fields sent to add a product quantity at a location within a task group.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.bean

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.libbase.util.WmsPreference

class AddProductReq: KeepAttr{
    var warehouseid: String? = ""
    var companyid : String? = ""
    var taskgroupid: String? = ""
    var skucode: String? = ""
    var locationcode: String? = ""
    var qty: Double? = 0.0
    var productdate: String? = ""
    /**
     * Read once, when the object is built.
     */
    var loginuser: String = WmsPreference.instance().userId
}
