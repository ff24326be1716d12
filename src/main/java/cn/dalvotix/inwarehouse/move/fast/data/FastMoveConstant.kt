/*
 * Integer codes for three fast-move types, numbered one to three.
 */
package cn.dalvotix.inwarehouse.move.fast.data

object FastMoveConstant {

    const val MOVE_TYPE_LOCATION: Int = 1
    const val MOVE_TYPE_PRODUCT: Int = 2
    const val MOVE_TYPE_PRODUCT_SHOP: Int = 3
}
