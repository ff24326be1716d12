/*
 * String keys for handing the source and target locations of a move.
 */
package cn.dalvotix.store.fastmove.constant

object FastMoveConstant {
    const val EXTRA_LOCATION_FROM = "location_from"
    const val EXTRA_LOCATION_TO = "location_to"
}
