/*
 * One page of carton data: total, page index and page count, plus two lists of LoadedPagesListBean
 * rows.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class LoadedCartonBean: KeepAttr {
    var total: Int? = null
    var pageindex: Int? = null
    var totalpage : Int?= null
    var toloadcartonlist :ArrayList<LoadedPagesListBean>?=null
    var loadedcartons :ArrayList<LoadedPagesListBean>?=null
}
