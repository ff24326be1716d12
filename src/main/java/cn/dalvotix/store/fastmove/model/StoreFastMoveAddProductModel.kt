/*
 * Marks the add-entry row in the fast-move list by reporting TYPE_ADD as its item type.
 */
package cn.dalvotix.store.fastmove.model

import cn.dalvotix.libbase.base.KeepAttr

class StoreFastMoveAddProductModel : KeepAttr, StoreFastMoveViewModel {

    override fun getItemType(): Int {
        return StoreFastMoveViewModel.TYPE_ADD
    }

}
