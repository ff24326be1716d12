/*
 * Describes the receipt document at the head of a box list. The business type, document type and
 * status are each a numeric code paired with its display name. The total and received box counts
 * are carried as strings rather than numbers.
 */
package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

class BoxListHeaderInfo : KeepAttr {
    /**
     * 收货类型
     */
    var receiptbusinesstype: Int? = null
    /**
     * 收货类型名称
     */
    var receiptbusinesstypename: String? = null
    /**
     * 单据（收货单）Id
     */
    var receiptid: String? = null
    /**
     * 单据类型
     */
    var receipttype: Int? = null
    /**
     * 单据编号
     */
    var receiptno: String? = null
    /**
     * 单据类型名称
     */
    var receipttypename: String? = null
    /**
     * 单据状态名称
     */
    var receiptstatusname: String? = null
    /**
     * 单据状态
     */
    var receiptstatus: Int? = null
    /**
     * 总箱数
     */
    var cartonqty: String? = null
    /**
     * 已收货箱数
     */
    var cartonreceiptqty: String? = null

}
