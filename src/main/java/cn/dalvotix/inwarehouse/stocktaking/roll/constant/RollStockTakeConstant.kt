/*
 * Defines integer codes for the blind-count flag, the count progress stage and the per-detail
 * status.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.constant

object RollStockTakeConstant {
    val ROLL_BLIND_FLAG_FALSE = 0                   //盲盘标识 false
    val ROLL_BLIND_FLAG_TRUE = 1                   //盲盘标识 true
    val ROLL_PROGRESS_FIRST = 1                   //盘点进展一盘
    val ROLL_PROGRESS_SECOND = 2                   //盘点进展二盘
    val ROLL_PROGRESS_BOTH = 3                   //盘点进展一盘、二盘
    //2：一盘待盘，4：一盘完成，5：二盘待盘，7：二盘完成
    val ROLL_DEATIL_STATUS_ALL = -1
    val ROLL_DEATIL_STATUS_FIRST_TODO =               2//一盘待盘
    val ROLL_DEATIL_STATUS_FIRST_COMPLETE =    4//一盘完成
    val ROLL_DEATIL_STATUS_SECOND_TODO =    5//二盘待盘
    val ROLL_DEATIL_STATUS_SECOND_COMPLETE =    7//二盘完成
}
