/*
 * Collects relative endpoint paths for the no-order picking flow on the same gateway prefix as the
 * fresh-pick paths. They cover requirement queries, distinct SKU and delivery-hub lists, and task
 * detail lookups by SKU or by hub, plus write paths for jumping over a task, completing a sorting
 * action and updating SKU amounts.
 */
package cn.dalvotix.outbound.noOrder.config

object NoOrderPickRestful {
    private const val API_BASE = "/api/wms-fulfil-hub"

    const val API_NO_PICK_JUMP_OVER = "$API_BASE/fulfiltaskhubwrite/updatetaskgrouptaskorder"
    const val API_NO_PICK_ORDERS = "$API_BASE/fulfilrequirehub/queryfulfilrequiredto"
    const val API_NO_PICK_ALL_SKU = "$API_BASE/fulfilrequiredetailhub/querydistinctfulfilskuinfohublist"
    const val API_NO_PICK_ORDERS_COMPLETE ="$API_BASE/fulfilrequirehubwriteservice/sortingfulfilrequireorderaction"
    const val API_NO_PICK_DETAIL = "$API_BASE/fulfilrequirehub/queryfulfilrequirehubdto"
    const val API_NO_PICK_ALL_PICKED = "$API_BASE/fulfiltaskhubreadservice/exitsunfinishfulfiltask"
    const val API_NO_PICK_SKU_DELIVERY = "$API_BASE/fulfiltaskdetailhub/queryfulfiltaskdetailhublistbyskuinfo"
    const val API_NO_PICK_UPDATE_QTY = "$API_BASE/fulfiltaskhubwrite/updatetasksskuinfoamount"
    const val API_NO_PICK_DELIVERY_SKU = "$API_BASE/fulfiltaskdetailhub/queryfulfiltaskdetailhublistbydeliveryhub"
    const val API_NO_PICK_ALL_DELIVERY_HUB = "$API_BASE/fulfilrequiredetailhub/querydistinctfulfildeliveryhubinfodtolist"
}
