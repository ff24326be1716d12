/*
 * Holds one SKU or delivery entry. Requirement id, sharding value and type, isstandard, id and
 * taskreceipttype are non-null. Every other field, including quantities kept as strings, may be
 * null.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

class SkuOrDeliveryBean(var skutypetotal: Int?, var fulfilrequireid: String, var shardingkeyfieldvalue: String, var shardingkeyfieldtype: Int, var deliveryhubno: String?, var deliveryhubname: String?, var taskgroupid: String?, var skuname: String?, var skucode: String?, var skuunitname: String?, var skubarcode: String?, var skutotalcount: String?, var isstandard: Int, var id: String, var taskreceipttype: Int, var skuqtypicked: String?, var finishedskuqtypicked: String?, var alloclocation: String?):KeepAttr
