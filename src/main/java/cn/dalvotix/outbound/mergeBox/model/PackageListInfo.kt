/*
 * One item line inside a carton's package-scan info. It carries carton, item and order
 * identifiers, the quantity in the carton, the unit, and creator and modifier audit fields. Every
 * field is a nullable string that starts null.
 */
package cn.dalvotix.outbound.mergeBox.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * description：箱号信息对象的内部包扫
 */
class PackageListInfo : KeepAttr {
    var cartonid: String? = null
    var cartonno: String? = null
    var skucode: String? = null
    var skuid: String? = null
    var comments: String? = null
    var createby: String? = null
    var createtime: String? = null
    var id: String? = null
    var isdel: String? = null
    var modifyby: String? = null
    var modifytime: String? = null
    var cartonqty: String? = null
    var skuname: String? = null
    var orderid: String? = null
    var orderno: String? = null
    var unit: String? = null

}
