/*
 * Loads the pick task list by posting a PickListReqModel, after putting the view into its
 * list-loading state. The response is unwrapped from ResBaseModel, and it is passed to setTaskList
 * only when the response is non-null, its code equals StatusCode.ERRORCODE_OK and its data is
 * present. Every other outcome, including an onError callback, calls getTaskListError, with no
 * message passed to the view.
 */
package cn.dalvotix.outbound.pickGoods.presenter

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.outbound.pickGoods.bean.PickListReqModel
import cn.dalvotix.outbound.pickGoods.bean.PickListResModel
import cn.dalvotix.outbound.pickGoods.view.TaskListView

/**
 * 任务列表Presenter
 */
class TaskListPresenter<V : TaskListView> : BasePresenter<V>() {
    /**
     * 获取任务列表
     */
    fun getTaskList(reqModel: PickListReqModel) {
        view?.taskListLoading()
        val request = RequestBodyWrapper<PickListReqModel>(reqModel)
        HttpManager.post("/api/wms-obd-hub/picking/tasklist", request)
                .subscribe(object : Subscriber<ResBaseModel<PickListResModel>>() {
                    override fun onNext(response: ResBaseModel<PickListResModel>?) {
                        // An OK code with null data is treated as an error, not as an empty list.
                        if (response != null && response.code == StatusCode.ERRORCODE_OK && response.data != null) {
                            view?.setTaskList(response.data)
                        } else {
                            view?.getTaskListError()
                        }
                    }

                    // The error model is dropped, so any message shown to the user must come from
                    // the view itself.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.getTaskListError()
                    }

                    override fun onComplete() {

                    }
                }, PickListResModel::class.java, ResBaseModel::class.java)
    }
}
