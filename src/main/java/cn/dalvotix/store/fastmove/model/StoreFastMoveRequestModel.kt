package cn.dalvotix.store.fastmove.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 门店快速上架请求model
 *
 * */
data class StoreFastMoveRequestModel(
        var fromlocationid: String,
        var tolocationid: String,
        var pdafastmoveskudetailrequest: ArrayList<StoreFastMoveRequestItemModel>,
        var workshopcode: String
) : KeepAttr
