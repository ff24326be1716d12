/*
 * One row of a box list, as carried in BoxListRes.boxvos. Its quantities are held as strings. Two
 * non-null client-side flags follow the server fields, both starting as false.
 */
package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

class BoxListDetail : KeepAttr {
    /**
     * 箱号
     */
    var cartonno: String? = null
    /**
     * 状态
     */
    var status: Int? = null
    /**
     * 执行数量
     */
    var planqty: String? = null
    /**
     * 箱子id
     */
    var cartonid: String? = null
    /**
     * 状态名称
     */
    var statusname: String? = null
    /**
     * 箱子内商品数量
     */
    var skuqty: String? = null
    /**
     * 实收数量
     */
    var receiptqty: String? = null
    /**
     * 收货人
     */
    var recuser: String? = null
    /**
     * 外部单编号
     */
    var externno: String? = null
    var loadno: String? = null


    /**
     * 是否包含下面的箱子（子箱子）
     */
    var show = false
        set(value) {
            // The setter only stores the value and adds no side effect.
            field = value
        }

    /**
     * 是否已经选择
     */
    var isChecked = false
        set(value) {
            // Like show, this setter only stores the value.
            field = value
        }


}
