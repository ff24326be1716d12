/*
 * Loads the replenishment task list for a user, page, task status and task group, and hands it to
 * a ReplenishTaskOverView. The request goes out as a parameter map, and the raw response text is
 * parsed by hand into ReplenishDetailDataList. A result is accepted only when replotno,
 * taskgroupid and taskgroupno are all present; otherwise a no-task toast is shown. The loading
 * indicator is closed on every success, empty and error path, and toast strings are read by
 * casting the view to Context.
 */
package cn.dalvotix.inwarehouse.replenish.presenter

import android.content.Context

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataList
import cn.dalvotix.inwarehouse.replenish.view.ReplenishTaskOverView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.YHLog

class ReplenishTaskOverViewPresenter<T> : BasePresenter<ReplenishTaskOverView>() {

    /**
     * start request to get Replenish Info;
     *
     * @param loginUser login UserName;
     * @param pageIndex PageIndex;
     * @param pageSize PageSize;
     * @param status taskStatus
     * @param taskGroupId: taskGroupId's number
     */
    fun requestStartReplenish(loginUser: String, pageIndex: Int, pageSize: Int, status: Int, taskGroupId: String) {
        // Loading is shown before the request, and each branch of onNext and onError closes it.
        getView()?.showLoading()
        val params: MutableMap<String, Any> = ArrayMap()
        params[ReplenishConstant.USER_NAME] = loginUser
        params[ReplenishConstant.PAGE_SIZE] = pageSize
        params[ReplenishConstant.PAGE_INDEX] = pageIndex
        params[ReplenishConstant.TASK_STATUS] = status
        params[ReplenishConstant.TASK_GROUP_ID] = taskGroupId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-hub/replenishment/gettaskdetails", body).subscribe(object : Subscriber<String>() {
            override fun onNext(response: String?) {
                val responseData: ReplenishDetailDataList? = HttpResponseParser.toJsonDataModel(response, ReplenishDetailDataList::class.java)
                // If any of the three fields is null, for example a response with no taskgroupno,
                // the list is not delivered and the no-task toast appears instead.
                if (responseData?.replotno != null && responseData.taskgroupid != null && responseData.taskgroupno != null) {
                    getView()?.closeLoading()
                    getView()?.onRequestStartReplenishComplete(responseData)
                } else {
                    // This cast requires the attached view to be an Android Context, and it cannot
                    // work when getView() returns null.
                    UiUtil.showToast((getView() as Context).getString(R.string.replenish_no_task))
                    getView()?.closeLoading()
                }
            }

            override fun onComplete() {
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // The error is logged and then replaced by a generic message for the user.
                YHLog.i(t?.message)
                UiUtil.showToast((getView() as Context).getString(R.string.default_error_msg))
                getView()?.closeLoading()
            }
        })
    }
}
