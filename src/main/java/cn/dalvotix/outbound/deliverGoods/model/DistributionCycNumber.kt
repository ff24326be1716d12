/*
 * Exposes deliveryhubno, distributionid and cycnumbermap for reading only; all three start null
 * and have private setters.
 */
package cn.dalvotix.outbound.deliverGoods.model

import cn.dalvotix.libbase.base.KeepAttr

class DistributionCycNumber : KeepAttr {

    var deliveryhubno: String? = null
        private set
    var distributionid: Long? = null
        private set
    var cycnumbermap: Map<String,String>? = null
        private set


}
