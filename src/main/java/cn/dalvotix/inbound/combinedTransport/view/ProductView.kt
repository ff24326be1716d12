/*
 * Product list screen callbacks, built on ValidProductView, for search focus, product data,
 * loading, request failure and box submission success.
 */
package cn.dalvotix.inbound.combinedTransport.view

import cn.dalvotix.inbound.combinedTransport.bean.ProductListRes
import cn.dalvotix.libbase.validsku.ValidProductView

interface ProductView : ValidProductView  {
    //请求搜索框焦点
    fun requestSearchFocus()
    //设置商品数据
    fun setProductData(data:ProductListRes)
    //请求接口失败
    fun getProductDataError()
    //已收货箱提交成功
    fun submitSuccess()
    //正在请求接口
    fun loading()
}
