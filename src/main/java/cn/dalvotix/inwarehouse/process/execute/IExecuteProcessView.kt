/*
 * Contract between the presenter and the screen: the presenter reads the bom code, company,
 * workshop and process id from it, and drives loading, button state and results through it.
 */
package cn.dalvotix.inwarehouse.process.execute

import cn.dalvotix.inwarehouse.process.model.ProcessDetailModel

interface IExecuteProcessView {
    fun setProcessDetail(processDetailModel: ProcessDetailModel)
    fun showLoading(isLoading: Boolean)
    fun getBomCode(): String
    fun getCompanyId(): String
    fun getWorkShopCode(): String
    fun setProcessClickAble(isClickAble: Boolean)
    fun processComplete()
    fun getProcessId(): String
    fun setCancelClickAble(isClickAble: Boolean)
    fun cancelProcessSuccess()
}
