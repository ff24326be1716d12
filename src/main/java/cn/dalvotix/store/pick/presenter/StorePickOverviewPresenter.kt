/*
 * Loads the summary for one task group by posting its id and passes the returned data object
 * straight to the view. A missing payload or a failed request only hides loading. The view is
 * given no empty or error state in either case.
 */
package cn.dalvotix.store.pick.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.pick.model.StorePickTaskOverview
import cn.dalvotix.store.pick.view.StorePickOverviewView

/**
 * 描述: 分拣汇总页Presenter实现类
 */
class StorePickOverviewPresenter<V : StorePickOverviewView> : BasePresenter<V>() {

    /**
     * 获取分拣任务汇总信息
     *
     * @param taskGroupId 任务id
     */
    fun getTaskGroupOverview(taskGroupId: String) {
        view?.showLoading(true)
        // The map is typed ArrayMap<String, Any>, so the id must be non-null. It comes from the
        // caller rather than from the view.
        val requestParams = ArrayMap<String, Any>()
        requestParams["taskgroupid"] = taskGroupId

        HttpManager.post("/api/wms-obd-hub/storepicking/receivetaskoverview", RequestBodyWrapper(requestParams))
                .subscribe(object : Subscriber<ResBaseModel<StorePickTaskOverview>>() {

                    override fun onNext(response: ResBaseModel<StorePickTaskOverview>?) {
                        view?.showLoading(false)
                        // A null response or null data returns silently once loading is cleared,
                        // so the view keeps whatever it showed before.
                        if (null == response?.data) {
                            return
                        }
                        view?.setTaskOverviewInfo(response.data)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }

                }, StorePickTaskOverview::class.java, ResBaseModel::class.java)
    }
}
