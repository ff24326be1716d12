/*
 * Three box item state codes, numbered 1 to 3, held as mutable properties.
 */
package cn.dalvotix.inbound.combinedTransport.bean

object BoxConstant {
    var BOX_ITEM_STATE_WAIT = 1
    var BOX_ITEM_STATE_DIFF = 2
    var BOX_ITEM_STATE_COMPLETE = 3
}
