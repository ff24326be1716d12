/*
 * Fetches the move-task category list and passes it to the view, showing a loading indicator while
 * the request runs.
 */
package cn.dalvotix.inwarehouse.move.normal.presenter

import cn.dalvotix.inwarehouse.move.config.MoveRestfulMap
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskCategoryModel
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskCategory
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.wms_native.basebean.BaseListModel

class MoveTaskCategoryPresenter : BasePresenter<IMoveTaskCategory>() {

    /**
     * Loading is shown before the post and closed in onComplete or onError. The response is parsed
     * as a BaseListModel holding MoveTaskCategoryModel items.
     */
    fun requestCategoryData() {
        getView().showLoading()
        HttpManager.post(MoveRestfulMap.API_MOVE_TASK_CATEGORY_LIST)
            .subscribe(object :
                Subscriber<BaseListModel<MoveTaskCategoryModel>>() {
                override fun onNext(listModel: BaseListModel<MoveTaskCategoryModel>?) {
                    // A null response and a response with a null list both take the same error
                    // path, so the view never receives a null list.
                    listModel?.let {
                        it.list?.let { list ->
                            view.onGetCategoryDataSuccess(list)
                        } ?: view.onGetCategoryDataError()
                    } ?: view.onGetCategoryDataError()
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    // closeLoading is called here as well as in onComplete, so the indicator is
                    // dismissed on the failure path too.
                    view.onGetCategoryDataError()
                    view.closeLoading()
                }

                override fun onComplete() {
                    view.closeLoading()
                }
            }, MoveTaskCategoryModel::class.java, BaseListModel::class.java)
    }
}
