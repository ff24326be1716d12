/*
 * Carton number info: a list of PackageListInfo item lines, plus delivery hub, delivery name and
 * source container number.
 */
package cn.dalvotix.outbound.mergeBox.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * description：箱号信息对象
 */
class PackageResModel : KeepAttr {
    var orderdetailvolist: ArrayList<PackageListInfo>? = null
    var deliveryhubno: String? = null
    var deliveryname: String? = null
    var sourcelpnno: String? = null
}
