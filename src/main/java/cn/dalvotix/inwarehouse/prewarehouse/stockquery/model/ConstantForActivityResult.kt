/*
 * Codes and an extra key that both sides of an activity-result exchange must share.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

object ConstantForActivityResult {
    const val REQUEST_CODE_ADJUST = 4353
    const val RESULT_CODE_ADJUST = 4354
    const val NEED_REFRESH_DATA = "NEED_REFRESH_DATA"
}
