/*
 * Interface for creating a receiving order: callers read the out and in warehouse codes and
 * company id, then push loading, the allowed in-warehouse list, button state and the created order
 * back.
 */
package cn.dalvotix.store.shopreceive.view

import cn.dalvotix.libbase.widget.choose.workshop.WorkShopBean
import cn.dalvotix.store.shopreceive.bean.ShopReceiveOrderBean

interface ShopReceiveCreateView {
    fun getOutShopCode():String // 获取出库仓编码
    fun getInShopCode():String //获取入库仓编码
    fun getCompanyId():String //获取创建单据的companyid

    fun showLoading(show:Boolean)

    fun createSuccess(order:ShopReceiveOrderBean) // 创建成功

    // 设置可以操作的入库仓列表
    fun setWorkShopList(shops:List<WorkShopBean>?)

    fun btnClickable(able:Boolean)

}
