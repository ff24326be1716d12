/*
 * Carries one QC task: carton id, checked and waiting counts, delivery hub and external number.
 */
package cn.dalvotix.inwarehouse.qc.model

import cn.dalvotix.libbase.base.KeepAttr

data class QCTaskResponse(
    var cartonid: String,
    var counthadqc: Int,
    var countwaitqc: Int,
    var deliveryhubno: String,
    var deliveryhubname: String,
    var externno: String
) : KeepAttr
