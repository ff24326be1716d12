/*
 * Collects the parameter keys, status codes and extra names used by the task flows described in
 * its comments.
 */
package cn.dalvotix.resource.constant

object DynamicConstant {
    /**
     * The string values are the keys actually used, so changing a value changes what gets sent or
     * looked up, while renaming a constant does not.
     */
    const val USER_NAME = "loginuser"
    const val TASK_ID = "taskid"
    const val TASK_GROUP_ID = "taskgroupid"
    const val LOCATION_CODE = "locationcode"
    const val COMPANY_ID = "companyid"
    const val WAREHOUSE_ID = "warehouseid"
    const val TASK_STATUS = "status" //任务状态
    const val SKU_CODE_OR_BAR = "skucodeorbar" //商品条码
    const val SKU_CODE = "skucode"
    /**
     * Status codes are plain Ints; TASK_STATUS_ALL uses -1, which none of the codes 3, 4, 7 or 8
     * uses, to mean all.
     */
    const val TASK_STATUS_COMPLETE = 4 //已完成
    const val TASK_STATUS_ALL = -1 //全部
    const val TASK_STATUS_TO_DO = 3 //上架中(列表中取消状态)
    const val TASK_STATUS_RE_COMPLETE = 7 //重新上架中(列表中取消状态)
    const val TASK_STATUS_CLOSED = 8 //超出管控关闭(列表中取消状态)

    const val TASK_FROM_LOCATION_TYPE = 2

    /**
     * 运动类型：1 无规则运动 2 轮动运动
     */
    const val TASK_ADD_SKU_DYNAMIC = 1
    const val TASK_ADD_SKU_ROLL = 2

    /**
     * These keys are uppercase and equal to their own names, unlike the lowercase keys above.
     */
    const val DYNAMIC_TASK = "DYNAMIC_TASK"
    const val AREA_MESSAGE = "AREA_MESSAGE"
    const val DYNAMIC_TASK_GROUP = "DYNAMIC_TASK_GROUP" //动销拣货返回详情的动销任务组
    const val DYNAMIC_TASK_GROUP_ID = "DYNAMIC_TASK_GROUP_ID" //动销拣货返回详情的动销任务组ID
    const val DYNAMIC_HAS_PLAN = "DYNAMIC_HAS_PLAN" //动销拣货任务分配列表是否有计划
    const val DYNAMIC_ADD_TYPE = "DYNAMIC_ADD_TYPE" //动销拣货任务分配的上架类型
    const val DYNAMIC_IS_BLIND_FLAG = 1 //动销拣货是否扫描盲点 0:不需要 1：需要
    const val DYNAMIC_WORK_SHOP = "DYNAMIC_WORK_SHOP" //动销拣货车间

    /**
     * Paging starts at 1, not 0; PAGE_INDEX is the key name and FIRST_PAGE_INDEX the starting
     * value.
     */
    const val FIRST_PAGE_INDEX = 1
    const val PAGE_INDEX = "pageindex"
    const val PAGE_SIZE = "pagesize"
    const val QTY_COMPLETED = "qtycompleted"
    const val TASK_SECOND_NODE = 2
    const val RETRIEVE_VALUE = "retrievevalue"
}
