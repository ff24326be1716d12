/*
 * Loads one page of the tasks in a task group for the detail list. It checks connectivity first,
 * then posts the group id and page index. It hands the result back with the same page index that
 * was requested.
 */
package cn.dalvotix.inwarehouse.move.normal.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.move.config.MoveRestfulMap
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskDetailList
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NetWorkUtil

class MoveTaskDetailListPresenter : BasePresenter<IMoveTaskDetailList>() {

    fun loadTaskData(taskGroupId: String, pageIndex: Int) {
        // With no active network no request is sent. The view shows its error page and does not
        // get an onLoadDataFailed call.
        if (!NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            view?.showErrorPage()
            return
        }
        val params = ArrayMap<String, Any>()
        // The map keys are the request field names, so they must be spelled exactly as shown.
        params["taskgroupid"] = taskGroupId
        params["pageindex"] = pageIndex
        val body = RequestBodyWrapper(params)
        HttpManager.post(MoveRestfulMap.API_GET_MOVE_TASK_LIST, body).subscribe(object :
            Subscriber<MoveTaskToDoModel>() {
            override fun onNext(model: MoveTaskToDoModel?) {
                // A null body is reported the same way as a transport error.
                model?.let {
                    view?.onLoadDataFinished(it, pageIndex)
                } ?: view?.onLoadDataFailed()
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.onLoadDataFailed()
            }

            // Nothing is done on completion, since this presenter manages no loading state.
            override fun onComplete() {}
        }, MoveTaskToDoModel::class.java)
    }

}
