/*
 * Callbacks for a paged move-task detail screen: loaded data with its page number, failure
 * message, context, and error or empty pages.
 */
package cn.dalvotix.inwarehouse.move.normal.view

import android.content.Context

import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel

interface IMoveTaskDetailList {
    fun onLoadDataFinished(moveTaskDetails: MoveTaskToDoModel, page: Int)
    fun onLoadDataFailed(message: String? = "")
    fun getContext(): Context
    fun showErrorPage()
    fun showNoDataPage()
}
