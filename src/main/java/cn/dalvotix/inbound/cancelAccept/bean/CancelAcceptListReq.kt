/*
 * Carries the query parameters for the cancel-accept list. Every field is nullable and stays null
 * unless set, and pageindex selects the page.
 */
package cn.dalvotix.inbound.cancelAccept.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class CancelAcceptListReq : KeepAttr {
    var receiptbusinesstype: Int? = null //单据类型
    var receiptid: String? = null //入库单编码
    var fromvirtualwhno: String? = null //虚拟仓号
    var warehouseid: String? = null //仓编码（输入仓号）
    var pageindex: Int? = null
    var receiptids: ArrayList<String>? = null
    var lpnid: String? = null
}
