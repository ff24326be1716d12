/*
 * Interface through which calling code reads the add-goods screen's order id, search value, chosen
 * inventory, workshop and company, and pushes loading, SKU results, input state, button state and
 * insert success back to it.
 */
package cn.dalvotix.store.shopreceive.view

import cn.dalvotix.store.shopreceive.bean.InventoryBean
import cn.dalvotix.store.shopreceive.bean.ShopReceiveSkuList

interface ShopReceiveAddView {
    fun getOrderId():String// 单据id
    fun getSkuCode():String// 搜索的值
    fun getInventoryList():ArrayList<InventoryBean> // 选择的商品
    fun getWorkShopCode():String
    fun getCompanyId():String

    fun showLoading(show:Boolean)// loading显示

    fun setSkuList(data: ShopReceiveSkuList)// 设置sku列表

    // 设置输入状态
    fun setInputState(state:Int)

    fun btnClickable(able:Boolean)

    fun insertSuccess()
}
