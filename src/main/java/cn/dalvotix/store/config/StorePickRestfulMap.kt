/*
 * Builds the pick-task paths by prefixing API_BASE. A const template made of consts is itself a
 * compile-time constant.
 */
package cn.dalvotix.store.config

object StorePickRestfulMap {
    /**
     * 拣货任务接口
     */
    private const val API_BASE = "/api/wms-obd-hub"
    const val API_STORE_PICK_TASK_OVERVIEW = "${API_BASE}/storepicking/receivetaskoverview"
    const val API_STORE_PICK_TASK_CATEGORY = "${API_BASE}/storepicking/receivetasksurvey"
    const val API_STORE_PICK_TASK_LIST = "${API_BASE}/storepicking/receivetaskgrouplist"
    const val API_STORE_PICK_TASK_RECEIVE = "${API_BASE}/storepicking/receivetask"
    /**
     * Uses picking rather than storepicking, giving /api/wms-obd-hub/picking/finishtask.
     */
    const val API_STORE_PICK_TASK_FINISH = "${API_BASE}/picking/finishtask"
}
