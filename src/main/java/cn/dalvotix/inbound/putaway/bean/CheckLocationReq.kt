/*
 * Request body with SKU, location and putaway order number to check a location.
 */
package cn.dalvotix.inbound.putaway.bean

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 检查货位合法性请求参数
 */
class CheckLocationReq : KeepAttr {
    var skucode: String? = null //商品编码
    var locationcode: String? = null //货位
    var taskid: String? = null //上架单号
}
