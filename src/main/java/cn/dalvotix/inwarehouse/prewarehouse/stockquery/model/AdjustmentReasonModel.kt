/*
 * Pairs a numeric adjustment reason code with its name.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

/**调整原因model
 * @param adjustreason           //调整原因编号
 * @param adjustreasonname       //调整原因名称
 */
data class AdjustmentReasonModel(
    var adjustreason: Int,
    var adjustreasonname: String
) : BaseCheckDialogData(), KeepAttr {
    /**
     * The name, not the code, is what gets shown; the code stays available through adjustreason.
     */
    override fun getShowContent(): String {
        return adjustreasonname
    }
}
