/*
 * Container lookup result: the presenter compares deliveryhubno with the scanned station code and
 * displays deliveryhubnoandconverge as the station name.
 */
package cn.dalvotix.outbound.mergeFlow

import cn.dalvotix.libbase.base.KeepAttr

class MergeFlowBean constructor(
    //分播站编码（收货站点编码）
     var deliveryhubno: String,
        //分播站名称（收货站点名称）
     var deliveryhubname: String,
        //集散仓标识
     var deliveryhubtype: Int,
        //分播站ID
     var deliveryhubid: String,
        //分播站名称+编码（集散仓名称）
     var deliveryhubnoandconverge:String
): KeepAttr {
}
