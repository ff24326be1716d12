/*
 * Holds one detail row of the cancel-accept list as nullable fields that default to null.
 * CancelAcceptProductAdapter shows only a few of them: skuname, barcode with skucode as its
 * fallback, qtyreceipt with skuunit, and recordstatusname. It implements KeepAttr.
 */
package cn.dalvotix.inbound.cancelAccept.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class CancelAcceptDetail:KeepAttr{
     var key: Int? = null
     var arriveddate: String? = null
     /**
      * When this is null or empty, the adapter shows skucode instead.
      */
     var barcode: String? = null //商品条码
     var canceldate: String? = null
     var cancelwho: String? = null
     var carrierid: String? = null
     var checkedprint: Int? = null
     var closeddate: String? = null
     var closedwho: String? = null
     var comments: String? = null
     var createby: String? = null
     var createtime: String? = null
     var docdate: String? = null
     var dockid: String? = null
     var driver: String? = null
     var id: String? = null
     var ids: ArrayList<Int>? = null
     var isdel: Int? = null
     var isexceptionputaway: Int? = null
     var locationid: String? = null
     var lotno: String? = null
     var lpnid: String? = null
     var lpnno: String? = null
     var modifyby: String? = null
     var modifytime: String? = null
     var precheckprint: Int? = null
     var priority: Int? = null
     var qtyputaway: String? = null
     /**
      * This is held as a String, and the adapter passes it through
      * UiUtil.centToYuanDeleteZeroString before display.
      */
     var qtyreceipt: String? = null //货物数量
     var receiptdate: String? = null
     var receiptdetailid: String? = null
     var receiptid: String? = null
     var recordno: String? = null
     var recordstatus: Int? = null
     /**
      * This text labels the row's status tag, and null is shown as an empty tag.
      */
     var recordstatusname: String? = null
     var scheduledbegintime: String? = null
     var scheduledendtime: String? = null
     var skucode: String? = null
     var skuid: String? = null
     var skuname: String? = null//商品名称
     var skuunit: String? = null //商品数量单位
     var taskid: String? = null
     var trailerid: String? = null
     var vendoraddress: String? = null
     var vendorcontact: String? = null
     var vendorfax: String? = null
     var vendorphone: String? = null
}
