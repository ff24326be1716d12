/*
 * Fetches the task groups for one source type and passes their list to the view. The type integer
 * is sent unchanged under sourcetype. Loading is shown before the POST and hidden in onNext and
 * onError.
 */
package cn.dalvotix.store.pick.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.pick.model.StorePickTypeTaskList
import cn.dalvotix.store.pick.view.StorePickTypeTaskView

/**
 * 描述: 分拣每种类型任务拉取逻辑处理
 */
class StorePickTypeTaskPresenter<V : StorePickTypeTaskView> : BasePresenter<V>() {

    /**
     * 每种类型任务拉取逻辑
     */
    fun getPickTaskByType(type: Int) {
        view?.showLoading(true)
        var requestParams = ArrayMap<String, Any>().apply {
            put("sourcetype", type)
        }

        HttpManager.post("/api/wms-obd-hub/storepicking/receivetaskgrouplist", RequestBodyWrapper(requestParams))
                .subscribe(object : Subscriber<ResBaseModel<StorePickTypeTaskList>>() {

                    override fun onNext(response: ResBaseModel<StorePickTypeTaskList>?) {
                        view?.showLoading(false)
                        // Only a null response or null data shows the empty state. A data object
                        // whose list is null or empty is still passed to setTypeTaskList, so the
                        // view has to cope with both.
                        if (null == response?.data) {
                            view?.showNoData()
                            return
                        }

                        view?.setTypeTaskList(response?.data?.list)
                    }

                    // Any failure clears loading and shows the error state.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        view?.showNetError()
                    }

                    override fun onComplete() {

                    }

                }, StorePickTypeTaskList::class.java, ResBaseModel::class.java)
    }
}
