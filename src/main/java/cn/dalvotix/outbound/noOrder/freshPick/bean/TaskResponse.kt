/*
 * Models a pick-task response and turns one task's fields into four text labels. TaskResponse
 * pairs a nullable TaskBean with a status flag. TaskBean extends FreshPickOrderBaseBean and
 * overrides four label getters. Three of them pick their source field by pickingstrategy, and the
 * bottom-right one does not depend on it.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.libbase.util.UiUtil

/**
 * data is nullable, so callers must handle a missing task whatever status holds.
 */
class TaskResponse(
        var data: TaskBean?,
        var status: Boolean
) : KeepAttr {
    /**
     * Only receiptsorderno, fulfilrequireid, shardingkeyfieldvalue, shardingkeyfieldtype,
     * taskreceipttype and id are non-null and must be supplied; every other field may be null.
     */
    class TaskBean(
            //订单skuCode类型个数
            var skutypetotal: Int?,
            //订单totalSkuQty
            var skuqtypickedtotal: String?,
            //订单totalPickedQty
            var finishedskuqtypicked: String?,
            //(波次)出库口个数
            var deliveryhubtypetotal: Int?,
            //完成出库口个数
            var finishcount: Int?,
            //出库口个数
            var totalcount: Int?,
            //履约任务taskList
            var routename: String?,
            //类型转换,receiptsType,波次取receiptsType  storeDeliveryCardNo
            var converyname: String?,
            //波次号  storeDeliveryNo
            var receiptsorderno: String,
            //taskNo
            var fulfilrequireid: String,
            //shardingKeyFieldValue
            var shardingkeyfieldvalue: String,
            //shardingKeyFieldType 分拣任务类型 0正向 1逆向
            var shardingkeyfieldtype: Int,
            //拣选的出库口编码,履约任务buidCode
            var deliveryhubno: String?,
            //拣选的出库口名称
            var deliveryhubname: String?,
            //系统正向逆向类型
            var systemsourcereceiptstype: Int?,
            //拣选SKU的名称
            var skuname: String?,
            //拣选SKU的条码  skuCode
            var skubarcode: String?,
            //拣选完成数量
            var finishedtotalcount: String?,
            //拣选SKU的编码 ,skuId
            var skucode: String?,
            //拣选该SKU的总数量
            var skutotal: String?,
            //taskNo
            var taskno: String?,
            //0-PICKING  1-退货配货 2.SKU拣选,3.出库口拣选/跳转   receiptsType
            //task_type
            var tasktype: Int?,
            //4-其他
            var taskreceipttype: Int,
            //分拣券策略：1、普通券 2、sku券  buildStrategy
            //receipts_type
            var pickingstrategy: Int?,
            //sku拣选或者出库口拣选,fulfilSortingTaskHubDto
            var fulfilsortingtaskhubdto: SkuOrDeliveryBean?,

            var alloclocation: String?,
            //id
            var id: String

    ) : FreshPickOrderBaseBean(), KeepAttr {

        /**
         * Strategy 3 shows skuname. Strategy 2, any other value and null all show routename. A
         * null text becomes "".
         */
        override fun getTopLeft(): String {
            return when (pickingstrategy) {
                2 -> routename ?: ""
                3 -> skuname ?: ""
                else -> routename ?: ""
            }
        }

        /**
         * Follows the same split as getTopLeft: 3 gives skubarcode, and everything else gives
         * converyname.
         */
        override fun getTopRight(): String {
            return when (pickingstrategy) {
                2 -> converyname ?: ""
                3 -> skubarcode ?: ""
                else -> converyname ?: ""
            }
        }

        /**
         * A null count prints as "0". For example, strategy 3 with deliveryhubtypetotal 5 gives
         * "5", and strategy 2 with skutypetotal null gives "0".
         */
        override fun getBottomLeft(): String {
            return when (pickingstrategy) {
                2 -> (skutypetotal ?: 0).toString()
                3 -> (deliveryhubtypetotal ?: 0).toString()
                else -> (skutypetotal ?: 0).toString()
            }
        }

        /**
         * A null skuqtypickedtotal is sent to UiUtil.centToDeleteZeroString as "0".
         */
        override fun getBottomRight(): String {
            return UiUtil.centToDeleteZeroString(skuqtypickedtotal ?: "0")
        }
    }
}
