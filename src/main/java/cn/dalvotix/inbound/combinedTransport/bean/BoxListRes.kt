/*
 * Box list response: the delivery note number, the box and received counts as strings, and order
 * numbers. The boxes themselves are BoxListDetail entries in boxvos, which may be null.
 */
package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class BoxListRes : KeepAttr {
    /**
     * 配送单编号
     */
    var distributionno: String? = null
    /**
     * 箱子数量
     */
    var cartonqty: String? = null
    /**
     * 已收货数量
     */
    var cartonreceiptqty: String? = null
    /**
     * 订单编号
     */
    var ordernos: String? = null
    /**
     * 箱子详情
     */
    var boxvos: ArrayList<BoxListDetail>? = null
}
