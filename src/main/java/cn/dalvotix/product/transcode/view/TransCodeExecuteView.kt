/*
 * Contract between the execution logic and its screen: the logic reads the order id and workshop
 * codes, pushes the order detail and sku info into the screen, and reports count updates and the
 * final execution.
 */
package cn.dalvotix.product.transcode.view

import cn.dalvotix.product.transcode.bean.SkuInfo
import cn.dalvotix.product.transcode.bean.TransCodeOrderDetail

interface TransCodeExecuteView {
    fun getTransCodeId(): String

    fun getInWorkShopCode(): String

    fun getWorkShopCode(): String

    fun showLoading(show: Boolean)

    /**
     * 设置详情
     */
    fun setDetail(data: TransCodeOrderDetail)

    /**
     * In these sku methods, isOut picks one of two sides, so each side keeps its own code, count
     * and states.
     */
    fun getSkuCode(isOut: Boolean): String

    /**
     * 获取sku移动数量
     */
    fun getSkuCount(isOut: Boolean): String
    fun setSkuInfo(isOut: Boolean, skuInfo: SkuInfo)
    fun setCountState(state: Int, isOut: Boolean)
    fun setSkuState(state: Int, isOut: Boolean)
    fun updateCountSuccess(isOut: Boolean)
    fun executeSuccess()
    fun setBtnClickable(able: Boolean)
}
