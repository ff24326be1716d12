/*
 * Drives the pick-task detail screen in two steps. getPickTaskDetails loads the task list for the
 * view's task group, and confirmTask submits one task's finished quantity and exception flag.
 * After a confirm succeeds, control goes to the completed screen if the view reports the last
 * task; otherwise getPickTaskDetails runs again to reload the list. Both requests turn loading on
 * before posting and off in each onNext and onError.
 */
package cn.dalvotix.store.pick.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.pick.model.StorePickTaskDetails
import cn.dalvotix.store.pick.view.StorePickDetailsView

/**
 * 描述: 分拣任务详情业务处理Presenter
 */
class StorePickDetailsPresenter<V : StorePickDetailsView> : BasePresenter<V>() {

    /**
     * 分拣任务详情信息拉取
     */
    fun getPickTaskDetails() {
        view?.showLoading(true)
        val requestParams = ArrayMap<String, Any?>()
        // The group id is read from the view at call time. With no view attached, the key is
        // stored with a null value, which the ArrayMap<String, Any?> type allows.
        requestParams["taskgroupid"] = view?.getTaskGroupId()

        HttpManager.post("/api/wms-obd-hub/storepicking/receivetask", RequestBodyWrapper(requestParams))
                .subscribe(object : Subscriber<ResBaseModel<StorePickTaskDetails>>() {

                    override fun onNext(response: ResBaseModel<StorePickTaskDetails>?) {
                        view?.showLoading(false)
                        // A null response, null data, null list or empty list shows showNoData, so
                        // setPickDetails only gets a non-empty list.
                        if (null == response || null == response.data || null == response.data?.list
                                || response.data?.list!!.isEmpty()) {
                            view?.showNoData()
                            return
                        }
                        view?.setPickDetails(response.data?.list)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        view?.showNetError()
                    }

                    override fun onComplete() {
                    }

                }, StorePickTaskDetails::class.java, ResBaseModel::class.java)
    }

    /**
     * 确认拣货
     */
    fun confirmTask(taskId: String, isException: Boolean, qty: String) {
        view?.showLoading(true)
        val requestParams = ArrayMap<String, Any?>()
        requestParams["taskid"] = taskId
        // The exception flag is sent as 1 or 0 rather than as a boolean, and the quantity is
        // passed on as the string it was given. For example, isException=false and qty="3" post
        // isexception=0 and finishnum="3".
        requestParams["isexception"] = if (isException) 1 else 0
        requestParams["finishnum"] = qty

        HttpManager.post("/api/wms-obd-hub/picking/finishtask", RequestBodyWrapper(requestParams))
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(response: String?) {
                        view?.showLoading(false)
                        // The body arrives as a raw string and is parsed here, and only a code of
                        // 0 counts as success. A non-zero code or a failed parse shows the error
                        // view.
                        var resModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                        if (null != resModel && resModel.code == StatusCode.ERRORCODE_OK) {
                            // isLastTask is asked only after a successful confirm. Comparing with
                            // true treats a null result from a detached view as not last, which
                            // leads to a reload.
                            if (view?.isLastTask() == true) { // 如果是最后一条数据
                                view?.loadToTaskCompleted()
                                return
                            }
                            // The reload turns loading back on for a second request, which ends in
                            // its own callbacks with either the refreshed list, the empty state or
                            // the error state.
                            getPickTaskDetails()
                        } else {
                            view?.showNetError()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // A failed confirm hides loading and shows the error view.
                        view?.showLoading(false)
                        view?.showNetError()
                    }

                    override fun onComplete() {
                    }

                })
    }
}
