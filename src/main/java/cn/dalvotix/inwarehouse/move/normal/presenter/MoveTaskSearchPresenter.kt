/*
 * Looks up a pending move task by a value the user enters and hands the result to the
 * IMoveTaskSearch view. searchMoveTask posts retrievevalue to the receive-task endpoint. A
 * non-null MoveTaskToDoModel goes to onSearchSuccess, while a null body or a request error leads
 * to onSearchFailed. No loading indicator is used; MoveTaskSearchActivity shows progress through
 * its input view's states instead.
 */
package cn.dalvotix.inwarehouse.move.normal.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.move.config.MoveRestfulMap
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskSearch
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

/**
 * Description :  MoveTaskSearchPresenter
 */
class MoveTaskSearchPresenter : BasePresenter<IMoveTaskSearch>() {
    /**
     * 搜索待办任务
     */
    fun searchMoveTask(retrieveValue: String) {
        val params = ArrayMap<String, Any>()
        params["retrievevalue"] = retrieveValue
        val body = RequestBodyWrapper(params)

        HttpManager.post(MoveRestfulMap.API_RECEIVE_MOVE_TASK, body)
            .subscribe(object : Subscriber<MoveTaskToDoModel>() {
                override fun onNext(model: MoveTaskToDoModel?) {
                    // A null body and a request error both end in onSearchFailed, so the view
                    // cannot tell them apart.
                    if (model != null) {
                        getView().onSearchSuccess(model)
                    } else {
                        getView().onSearchFailed()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView().onSearchFailed()
                }

                override fun onComplete() {

                }

            }, MoveTaskToDoModel::class.java)
    }
}
