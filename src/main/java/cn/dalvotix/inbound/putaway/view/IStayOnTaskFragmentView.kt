/*
 * Declares what a fragment must offer to the code that drives it. It exposes its task group
 * status, adapter and context, and accepts an operator list, a received task, assignment success,
 * a title count and loading show and hide calls.
 */
package cn.dalvotix.inbound.putaway.view

import android.content.Context

import cn.dalvotix.inbound.putaway.adapter.StayOnTaskAdapter
import cn.dalvotix.inbound.putaway.bean.OperatorListBean

interface IStayOnTaskFragmentView {

    fun getTaskGroupStatus(): String?
    fun getAdapter(): StayOnTaskAdapter?
    fun setOperatorList(data: OperatorListBean?)
    fun receiveTask(taskChannel: Int, taskId: String)
    fun assignSuccess()
    fun notifyModifyTitle(num: String)
    fun onShowLoadedPagesLoading()
    fun onHideLoadedPagesLoading()
    fun getContext(): Context?
}
