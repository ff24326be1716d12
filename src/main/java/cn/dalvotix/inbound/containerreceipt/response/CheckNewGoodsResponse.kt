/*
 * Holds one nullable integer result, which defaults to 0.
 */
package cn.dalvotix.inbound.containerreceipt.response

import cn.dalvotix.libbase.base.KeepAttr

class CheckNewGoodsResponse(
        var result:Int?=0
):KeepAttr {
}
