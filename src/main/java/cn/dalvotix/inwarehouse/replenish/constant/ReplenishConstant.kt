/*
 * Holds the request field names, keys for passing data between screens, and numeric status codes
 * for the replenishment module. The string values below are the map keys that the presenters put
 * into request bodies, so each one must match the field name the server expects. Several share
 * values such as 1, so the name, not the number, shows the meaning.
 */
package cn.dalvotix.inwarehouse.replenish.constant

object ReplenishConstant {
    /**
     * 扫描获取任务的唯一标识码
     */
    val RETRIEVE_VALUE = "retrievevalue"

    /**
     * 仓库ID
     */
    val WAREHOUSE_ID = "warehouseid"

    /**
     * 补货任务单号
     */
    val TASK_GROUP_ID = "taskgroupid"

    /**
     * 登录用户
     */
    val USER_NAME = "loginuser"
    /**
     * 每页条目
     */
    val PAGE_SIZE = "pagesize"
    /**
     * 第几页
     */
    val PAGE_INDEX = "pageindex"
    /**
     * 任务完成状态
     */
    val TASK_STATUS = "status"
    /**
     * 验证标识
     */
    val TO_LPN_LOCATION_CODE = "tolpnorlocationcode"
    /**
     * 实际完成数量
     */
    val QTY_COUNT = "qtycompleted"

    /**
     * 任务ID
     */
    val TASK_ID = "taskid"
    /**
     * 数据传递的键
     */
    val REPLENISH_TASK = "REPLENISH_TASK"
    /**
     * These three keys and REPLENISH_TASK each have their own name as their value, so they stay
     * distinct and data passed under one key cannot overwrite data passed under another.
     */
    val REPLENISH_TASK_LIST = "REPLENISH_TASK_LIST"
    val REPLENISH_DETAIL_DATA = "REPLENISH_DETAIL_DATA"
    val REPLENISH_DETAIL_DATA_MODEL = "REPLENISH_DETAIL_DATA_MODEL"
    /**
     * 完成状态的 code
     */
    val TASK_STATUS_COMPLETED = 4
    /**
     * 待完成的任务status
     */
    val TASK_STATUS_TO_DO = 3
    /**
     * 是标准的 Task：1
     */
    val TASK_IS_STANDARD = 1
    /**
     * 请求成功状态 ： 1
     */
    val REQUEST_SUCCESS = 1
    /**
     * 获取任务的初始角标
     */
    val FIRST_PAGE_INDEX = 1
    /**
     * 转移任务的类型标识
     */
    val TASK_TYPE_IS_TRANSITORY = 5
}
