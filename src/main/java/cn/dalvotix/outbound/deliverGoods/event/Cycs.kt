/*
 * Pairs a name with a count, with equality taken from both.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

data class Cycs(
        var name: String,
        var num: Int
) : KeepAttr
