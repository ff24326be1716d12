/*
 * One product row inside a box, as listed in ProductListRes.cartondetailvos and sent back in
 * SubmitReq.cartondetailvos. It mirrors BoxDetail's fields but holds cartonqty and qtyrec as
 * strings, and it adds unit and barcode. All properties are nullable and default to null, so an
 * absent value from either side stays null.
 */
package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

class ProductDetail : KeepAttr {
    /**
     * 箱子Id
     */
    var cartonid: String? = null
    /**
     * 箱子编号
     */
    var cartonno: String? = null
    /**
     * 执行数量
     */
    var cartonqty: String? = null
    var comments: String? = null
    /**
     * 创建者
     */
    var createby: String? = null
    /**
     * 创建时间
     */
    var createtime: String? = null
    /*  箱子详情id */
    var id: String? = null
    /**
     * isdel is an Int code with no constants defined alongside it.
     */
    var isdel: Int? = null
    /**
     * 修改人
     */
    var modifyby: String? = null
    /**
     * 修改时间
     */
    var modifytime: String? = null
    var orderid: String? = null
    /**
     * 采购单号
     */
    var orderno: String? = null
    /**
     * 实收数量
     */
    var qtyrec: String? = null
    /**
     * 收货人
     */
    var recuser: String? = null
    /**
     * 产品码
     */
    var skucode: String? = null
    /**
     * 商品Id
     */
    var skuid: String? = null
    /**
     * 产品名称
     */
    var skuname: String? = null
    var unit: String? = null

    var barcode: String? = null//商品的条形码
}
