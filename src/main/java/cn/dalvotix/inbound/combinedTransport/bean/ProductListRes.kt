/*
 * Product list for one box. It carries expected and received totals and SKU type counts, all as
 * strings, plus the product rows in cartondetailvos. The box id list in cartonids may be null.
 */
package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class ProductListRes : KeepAttr {
    /**
     * 箱子Id
     */
    var cartonid: String? = null
    /**
     * 箱号
     */
    var cartonno: String? = null
    /**
     * 预期数量
     */
    var expectedqty: String? = null
    /**
     * 实收数量
     */
    var receivedqty: String? = null
    var skutypeqty: String? = null//sku种类数量
    var skureceivedtypeqty: String? = null//已收货的sku种类数量
    /**
     * 产品详情列表 。
     */
    var cartondetailvos: ArrayList<ProductDetail>? = null
    /**
     * 外部单编号
     */
    var externno: String? = null
    var cartonids: ArrayList<String>? = null//箱子id，调用收货接口时使用
}
