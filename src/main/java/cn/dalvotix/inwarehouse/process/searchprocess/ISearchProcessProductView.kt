/*
 * Declares what a process plan search screen provides: an Activity context, loading and failure
 * feedback, the search results, and handling of row taps.
 */
package cn.dalvotix.inwarehouse.process.searchprocess

import android.app.Activity

import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel

interface ISearchProcessProductView {

    fun getCtx(): Activity?

    fun showFail(errMsg: String?)

    fun showLoading(isShow: Boolean)

    /**
     * 搜索结果
     */
    fun setSearchData(data: java.util.ArrayList<ProcessPlanModel>?)

    /**
     * 搜索结果点击
     */
    fun onItemClick(position: Int, item: ProcessPlanModel)

}
