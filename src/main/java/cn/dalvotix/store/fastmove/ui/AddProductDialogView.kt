/*
 * Callbacks for a product-adding dialog: SKU lookup loading, failure and result, a date state, and
 * confirm progress.
 */
package cn.dalvotix.store.fastmove.ui

import cn.dalvotix.store.fastmove.model.SkuInfo

interface AddProductDialogView {
    //请求数据
    fun getSkuInfoLoading()

    fun getSkuInfoError()

    fun setSkuInfo(info: SkuInfo, date:String)

    fun setDateState(state:Int)

    // 请求确定添加接口
    fun confirmSuccess()

    fun confirmLoading(loading:Boolean)
}
