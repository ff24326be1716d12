/*
 * Callbacks a presenter uses to drive a dynamic stocktaking add screen. Storage check, product
 * lookup, submit, and date and count confirmation each report a loading step, then completion or
 * error.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.view

import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.DynamicStorageList
import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.ProductBaseInfo

interface DynamicAddView {
    fun getDate(): String

    fun checkStorage(data: DynamicStorageList)

    fun checkStorageLoading()

    fun checkStorageSuccess()

    fun checkStorageError()

    //获取商品信息
    fun getProductInfo(info: ProductBaseInfo, isFirst: Boolean)

    fun getProductInfoLoading()

    fun getProductInfoError()

    //提交数据
    fun submitLoading()

    fun submitSuccess()

    fun submitError()

    //确认生产日期及有效期
    fun confirmDateLoading()

    fun confirmDateComplete()
    /**
     * Receives a string resource id for the error message to show.
     */
    fun confirmDateError(stringId: Int)

    //确认商品数量
    fun confirmCountLoading()

    fun confirmCountComplete()
}
