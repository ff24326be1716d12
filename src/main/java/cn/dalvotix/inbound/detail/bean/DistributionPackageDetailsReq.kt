/*
 * Request body for fetching receipt detail pages. Every field is nullable and starts as null, so a
 * caller sets only the values it needs.
 */
package cn.dalvotix.inbound.detail.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

/**
 * <pre>
 * @desc：获取调拨单详情传输类
</pre> *
 */

class DistributionPackageDetailsReq : KeepAttr {
    var isreceiptfinish : String? = null
    var fromvirtualwhno : String? = null
    var pageindex : String? = null
    var receiptbusinesstype : Int? = null
    var lpnid : String? = null
    var receiptid : String? = null
    var receiptids : ArrayList<String>? = null
}
