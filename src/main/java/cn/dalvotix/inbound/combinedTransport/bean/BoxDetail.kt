/*
 * Holds one product line within a box: box id and number, purchase order, SKU, receiver and audit
 * fields. Every property is nullable and starts as null, so readers must handle missing values.
 * The two quantities, qtyrec and cartonqty, are Double here, unlike the String quantities used by
 * the list and product beans.
 */
package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

class BoxDetail : KeepAttr {

    /**
     * 箱子id
     */
    var cartonid: String? = null
    /**
     * 箱子编号
     */
    var cartonno: String? = null
    /**
     * 采购单号
     */
    var orderno: String? = null
    /**
     * 实收
     */
    var qtyrec: Double? = null
    /**
     * 收货人
     */
    var recuser: String? = null
    /**
     * 数量
     */
    var cartonqty: Double? = null
    /**
     * 商品id
     */
    var skuid: String? = null
    /**
     * 商品编号
     */
    var skucode: String? = null
    var orderid: String? = null
    var id: String? = null
    /**
     * 修改人
     */
    var modifyby: String? = null
    /**
     * isdel is an Int code, and this file defines no constants for its values.
     */
    var isdel: Int? = null
    var comments: String? = null
    /**
     * 修改时间
     */
    var modifytime: String? = null
    /**
     * 创建人
     */
    var createby: String? = null
    /**
     * 创建时间
     */
    var createtime: String? = null
    /**
     * 商品名称
     */
    var skuname: String? = null


}
