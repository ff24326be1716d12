/*
 * Groups compile-time constants for the picking flow: integer codes, strategy and type values, and
 * string keys for passing values between screens or into requests.
 */
package cn.dalvotix.outbound.pickGoods.constant

object PickTaskConstant {
    const val RequestCode = 1001
    const val ResultCode = 1002

    /**
     * A Long constant, unlike the Int flags around it, so it can only be compared with Long values
     * without conversion.
     */
    const val PICK_LOSE_ONE = -1L


    const val PICK_WAROSE = 3
    const val PICK_SELL = 2
    const val PICK_SECOND_FLAG = 1
    const val PICK_SHOP = 4

    //拣货策略(1:按烟框(LPN)拣货 2:按订单(入库)拣货)
    const val PICK_STRATEGY_LPN = 1
    /**
     * Matches the existing strategy comment above: 1 picks by LPN and 2 picks by order.
     */
    const val PICK_STRATEGY_SHOP = 2
    const val RETRIEVE_VALUE ="retrievevalue"//任务领取策略(1:按周转车(LPN) 2:按订单(站点))
    const val TYPE_NORMAL = 1
    const val TYPE_SECOND = 2
    const val TYPE_DYNAMIC=3
    /**
     * WAREHOUSE_ID, USER_NAME, SECOND_PICKING_FLAG and TASK_GROUP_ID hold the same strings that
     * ExecutePresenter.getTaskOverview writes as literal request keys, so changing a value here
     * does not change that request.
     */
    const val COMPANY_ID = "companyid"
    const val WAREHOUSE_ID = "warehouseid"
    const val USER_NAME = "username"
    const val TASK_ID = "taskid"
    const val TASK_LPN_ID = "TASK_LPN_ID"
    const val TASK_LPN = "TASK_LPN"//立库任务
    const val SECOND_PICKING_FLAG = "secondpickingflag"
    const val TASK_GROUP_ID = "taskgroupid"
    const val EXTRA_TASK_OVERVIEW = "EXTRA_TASK_OVERVIEW"
    const val FROM_TYPE = "FROM_TYPE"
    const val IS_SECOND_PICK = "IS_SECOND_PICK"
    const val DATA_MODEL = "DATA_MODEL"
}
