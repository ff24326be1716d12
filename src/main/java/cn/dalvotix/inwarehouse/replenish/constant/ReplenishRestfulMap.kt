/*
 * Builds the endpoint paths that the replenishment presenters post to, each one a base prefix
 * joined to a resource path.
 */
package cn.dalvotix.inwarehouse.replenish.constant

object ReplenishRestfulMap {
    /**
     * Every constant below is built on this private prefix, so changing it moves all five
     * endpoints at once.
     */
    private const val API_BASE_REPLENISH_OTHER_TASK = "/api/wms-inv-hub"
    const val API_BASE_REPLENISH_RECEIVER_TASK = "/api/wms-inv-center"
    /**
     * The manual-scan presenter and the automatic-fetch presenter both post to this endpoint.
     */
    const val REPLENISH_RECEIVE_TASK = API_BASE_REPLENISH_OTHER_TASK + "/replenishment/gettaskvo"
    const val REPLENISH_GET_TASK_DETAIL = API_BASE_REPLENISH_OTHER_TASK + "/replenishment/gettaskdetails"
    const val REPLENISH_VERIFY_CONTAINER_NO = API_BASE_REPLENISH_OTHER_TASK + "/replenishment/validlpnorlocation"
    const val REPLENISH_OCCUPANCY_STOCK = API_BASE_REPLENISH_OTHER_TASK + "/repplan/allocateqty"
    const val REPLENISH_COMPLETE_TASK = API_BASE_REPLENISH_OTHER_TASK + "/replenishment/finishtask"
}
