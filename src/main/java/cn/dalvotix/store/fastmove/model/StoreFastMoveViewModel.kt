/*
 * Items in the fast-move list report their kind through getItemType as TYPE_PRODUCT (0) or
 * TYPE_ADD (1).
 */
package cn.dalvotix.store.fastmove.model

interface StoreFastMoveViewModel {

    fun getItemType(): Int

    companion object {
        const val TYPE_PRODUCT = 0
        const val TYPE_ADD = 1
    }
}
