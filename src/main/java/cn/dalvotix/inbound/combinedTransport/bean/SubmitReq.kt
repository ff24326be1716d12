package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

/**
 * Submission for one box: its id, number and external order number, plus the ProductDetail rows,
 * which may be left null.
 */
class SubmitReq : KeepAttr {
    /**
     * 箱子Id
     */
    var cartonid: String? = null
    /**
     * 箱号
     */
    var cartonno: String? = null
    /**
     * 外部单编号
     */
    var externno: String? = null
    /**
     * 箱子详情列表
     */
    var cartondetailvos: ArrayList<ProductDetail>? = null
}
