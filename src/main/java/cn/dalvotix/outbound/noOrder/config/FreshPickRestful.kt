/*
 * Holds the relative paths of the fresh-pick task endpoints, all built on one shared gateway
 * prefix. The read-service paths query finished task groups, unfinished task groups, paged tasks,
 * grade lists and group details, while the single write path sets the user who executes a task.
 */
package cn.dalvotix.outbound.noOrder.config

/**
 * 生鲜拣货接口地址
 */
object FreshPickRestful {

    private const val API_BASE = "/api/wms-fulfil-hub"

    const val API_FRESH_PICK_GET_COMPLETE_DATA =
        "$API_BASE/fulfiltaskhubreadservice/queryfinishedtaskgroupdetail"
    const val API_FRESH_PICK_HAS_TASK =
        "$API_BASE/fulfiltaskhubreadservice/existunfinishtaskgroup"
    const val API_FRESH_PICK_ORDERS =
        "$API_BASE/fulfiltaskhubreadservice/querypagefulfiltasklist"
    const val API_FRESH_PICK_RECEIVE_TASK =
        "$API_BASE/fulfiltaskhubwrite/updatetaskexecuteuser"
    const val API_FRESH_PICK_GROUPS =
        "$API_BASE/fulfiltaskhubreadservice/querypagefulfiltaskskugradelist"
    const val API_FRESH_PICK_DETAILS =
        "$API_BASE/fulfiltaskdetailhub/querypagetaskdetailhublist"
    const val API_FRESH_PICK_DETAIL =
        "$API_BASE/fulfiltaskhubreadservice/queryfulfiltaskgroupdetail"

}
