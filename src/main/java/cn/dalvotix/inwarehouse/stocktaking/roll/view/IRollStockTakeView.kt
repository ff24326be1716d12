/*
 * Rolling stocktake list screen contract: turn loading on and off, then receive the loaded list.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.view

import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderListBean

interface IRollStockTakeView {

    fun showLoading()
    fun hideLoading()

    /**加载列表完成*/
    fun onLoadDataComplete(model: RollStockOrderListBean)



}
