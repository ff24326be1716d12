/*
 * Holds one receive order row: business number, creator, creation time and department must be
 * non-null, while id and the workshop fields may be null.
 */
package cn.dalvotix.store.reportreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

data class StoreReceiveOrderBean(
        var businessno: String,
        var createby: String,
        var createtime: String,
        var departmentcode: String,
        var departmentname: String,
        var id: String?,
        var workshopcode: String?,
        var workshopname: String?
) : KeepAttr
