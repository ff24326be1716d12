/*
 * Presenter that posts move-task requests through HttpManager and reports the results to the
 * attached IMoveTaskList view. requestTaskList fetches the task list for one source type, and
 * getMoveTask requests the task group with a given id. Both show the loading indicator first. A
 * usable response then goes to the view's success callback, and a missing response or a request
 * error goes to its failure callback. The indicator is closed in onComplete on the normal path and
 * in onError on the failure path.
 */
package cn.dalvotix.inwarehouse.move.normal.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.move.config.MoveRestfulMap
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskListModel
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskList
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.wms_native.basebean.BaseListModel

/**
 * Description :  MoveTaskListPresenter
 */
class MoveTaskListPresenter : BasePresenter<IMoveTaskList>() {

    /**
     * 获取列表数据
     */
    fun requestTaskList(sourceType: Int) {
        getView()?.showLoading()
        val params = ArrayMap<String, Any>()
        // The server reads the source type under the key tasksourcetype; RequestBodyWrapper turns
        // the map into the POST body.
        params["tasksourcetype"] = sourceType
        val body = RequestBodyWrapper(params)

        // The two class arguments at the end of subscribe give the element type and the wrapper
        // type for BaseListModel<MoveTaskListModel>.
        HttpManager.post(MoveRestfulMap.API_MOVE_TASK_LIST, body)
            .subscribe(object : Subscriber<BaseListModel<MoveTaskListModel>>() {
                override fun onNext(listModel: BaseListModel<MoveTaskListModel>?) {
                    // Only a null list counts as failure; an empty list still reaches
                    // onLoadDataFinished, so the view must handle zero tasks itself.
                    if (listModel?.list != null) {
                        getView()?.onLoadDataFinished(listModel.list!!)
                    } else {
                        getView()?.onLoadDataFailed()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    // closeLoading is repeated here because this path does not count on onComplete
                    // to dismiss the indicator.
                    getView()?.onLoadDataFailed()
                    getView()?.closeLoading()
                }

                override fun onComplete() {
                    getView()?.closeLoading()
                }

            }, MoveTaskListModel::class.java, BaseListModel::class.java)
    }


    /**
     * 获取移动任务
     */
    fun getMoveTask(taskGroupId: String) {
        getView()?.showLoading()

        val params = ArrayMap<String, Any>()
        params["taskgroupid"] = taskGroupId
        val body = RequestBodyWrapper(params)

        // MoveTaskSearchPresenter posts to the same receive endpoint, keyed there by retrievevalue
        // instead of taskgroupid.
        HttpManager.post(MoveRestfulMap.API_RECEIVE_MOVE_TASK, body)
            .subscribe(object : Subscriber<MoveTaskToDoModel>() {
                override fun onNext(model: MoveTaskToDoModel?) {
                    // Any non-null model is forwarded unchecked; judging its contents is left to
                    // the view.
                    if (model != null) {
                        getView()?.onGetTaskSuccess(model)
                    } else {
                        getView()?.onGetTaskFailed()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView()?.onGetTaskFailed()
                    getView()?.closeLoading()
                }

                override fun onComplete() {
                    getView()?.closeLoading()
                }

            }, MoveTaskToDoModel::class.java)
    }

}
