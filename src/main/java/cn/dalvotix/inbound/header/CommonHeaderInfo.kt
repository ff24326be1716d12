/*
 * Holds the receipt header returned by both header requests in CommonHeaderView, which reads the
 * type name, the receipt numbers and the two count pairs to fill its text views.
 */
package cn.dalvotix.inbound.header

import cn.dalvotix.libbase.base.KeepAttr

class CommonHeaderInfo : KeepAttr{
    //单据类型
    var receipttypename:String? = null
    var receipttype:Int? = null
    //单据编号
    var receiptno:String? = null
    //冗余的多个单据编号
    var receiptnos:String? = null
    //商品品类件数/品类总件数
    var skureceivedtypeqty:String? = null
    var skutypeqty:String? = null
    //收货件数/预期收货件数
    var receivedqty:String? = null
    var expectedqty:String? = null
    var receiptid:String? = null
    var receiptbusinesstypename:String? = null
    var receiptbusinesstype:Int? = null
    var receiptstatusname:String? = null
    var receiptstatus:Int? = null
    //多个单据编号冗余
    var refnos:String? = null
    var refno:String? = null
}
