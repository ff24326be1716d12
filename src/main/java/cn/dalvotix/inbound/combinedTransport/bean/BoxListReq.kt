/*
 * Query parameters for fetching a delivery note's box list. All four fields are nullable and unset
 * by default.
 */
package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

class BoxListReq : KeepAttr {


    /**
     * 状态
     */
    var receiptflag: Int? = null
    /**
     * 配送单Id
     */
    var receiptid: String? = null

    /**
     * 配送单编号
     */
    var receiptno: String? = null

    /**
     * 展示箱子列表传“A”
     */
    var refno: String? = null
}
