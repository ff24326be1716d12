/*
 * Contract the production-project presenter uses to push plan data, loading state and item clicks
 * back to the screen, and to get a Context.
 */
package cn.dalvotix.inwarehouse.process.processproject

import android.content.Context

import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel

import java.util.ArrayList

/**
 * 生产项目
 */
interface IProcessProjectView {
    val context: Context
    fun setProjectData(datas: ArrayList<ProcessPlanModel>?)
    fun showLoading(isShow: Boolean)
    fun onItemClick(position: Int, item: ProcessPlanModel)
}
