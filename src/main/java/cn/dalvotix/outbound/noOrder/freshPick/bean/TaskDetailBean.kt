/*
 * Holds one detail row of a pick task and chooses which pair of fields to show by a type code.
 * Type 2 gives the SKU name and barcode, and any other type gives the delivery hub name and
 * number, with nulls returned as empty strings.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

class TaskDetailBean(
    var taskgroupid: String,                //任务id
    var fulfilrequireid: String,            //销售单id
    var fulfiltaskid: String,
    var shardingkeyfieldvalue: String,      //分仓字段值
    var shardingkeyfieldtype: Int,          //分仓字段类型
    var skucode: String?,                   //SKU编号
    var skuname: String?,                   //SKU名称
    var skubarcode: String?,                //SKU条形码
    var skuunitname: String?,               //单位
    var skutotalcount: String?,             //数量
    var deliveryhubname: String?,           //货位名称
    var deliveryhubno: String?,             //货位号
    var receiptstype: Int?,                 //单验收类型
    var id: String,
    var tasktype: Int,
    var skutypetotal: Int?,                //sku种类数
    var converyName: String?,              //输送线名
    var routeName: String?,                //道口
    var skuqtypicked: String?,             //sku已拣货量，支持小数
    var finishedskuqtypicked: String?,
    var isstandard: Int,
    var taskreceipttype: Int                //货位状态
) : KeepAttr {
    /**
     * Example: getName(2) with skuname null returns an empty string, and getName(1) returns
     * deliveryhubname.
     */
    fun getName(type: Int): String {
        return if (type == 2) {
            skuname ?: ""
        } else {
            deliveryhubname ?: ""
        }

    }

    /**
     * Follows the same type rule as getName, so one type value gives a matching name and code.
     */
    fun getCode(type: Int): String {
        return if (type == 2) {
            skubarcode ?: ""
        } else {
            deliveryhubno ?: ""
        }
    }

    /**
     * 是否是标准周拣下发的数据
     */
    fun isStandard() = isstandard == 1
}
