/*
 * Mutable model with a distributionid, one cycnumber and a list of Cycs, all nullable and
 * initially null.
 */
package cn.dalvotix.outbound.deliverGoods.model

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.outbound.deliverGoods.event.Cycs

class DistributionCycNumberRequest : KeepAttr {
    var distributionid: Long? = null//调运单物流id
    var cycnumber: String? = null//周转箱号
    var cycs: List<Cycs>? = null //周转箱信息

}
