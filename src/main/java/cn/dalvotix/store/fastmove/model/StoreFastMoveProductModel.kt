/*
 * Holds one product row of a fast move and reports TYPE_PRODUCT as its list item type.
 */
package cn.dalvotix.store.fastmove.model

import cn.dalvotix.libbase.base.KeepAttr

data class StoreFastMoveProductModel(var barCode: String?, // 商品条码
                                     var skuCode: String?, // 商品编码
                                     var skuName: String?, // 商品名称
                                     var qtyMove: String, // 移动数量
                                     var unit: String?, // 单位
                                     var qtyAvailable: String?, // 可用库存
                                     var date: String? // 日期
) : KeepAttr, StoreFastMoveViewModel {

    /**
     * This starts equal to qtyMove but is a separate field. Because it sits in the class body,
     * equals, hashCode and copy ignore it, and copy() resets it to qtyMove.
     */
    var qtyTemp: String = qtyMove

    override fun getItemType(): Int {
        return StoreFastMoveViewModel.TYPE_PRODUCT
    }
}
