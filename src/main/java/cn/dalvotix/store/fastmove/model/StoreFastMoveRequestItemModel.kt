package cn.dalvotix.store.fastmove.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 门店上架请求单sku详情
 * */
data class StoreFastMoveRequestItemModel(
        var qtymove: String,
        var skucode: String,
        var productdate: String) : KeepAttr
