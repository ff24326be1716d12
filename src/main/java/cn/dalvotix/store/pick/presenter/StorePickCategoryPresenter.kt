/*
 * Requests the pick-task category summary with a POST that carries no body. The result goes to the
 * view as a list, an empty state or an error state. Loading is turned on before the request and
 * turned off again in onNext and in onError.
 */
package cn.dalvotix.store.pick.presenter

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.pick.model.StorePickCategoryList
import cn.dalvotix.store.pick.view.StorePickCategoryView

/**
 * 描述: 分拣任务分类统计接口逻辑处理
 */
class StorePickCategoryPresenter<V : StorePickCategoryView> : BasePresenter<V>() {

    /**
     * 分拣任务分类结果数据拉取
     */
    fun getPickCategory() {
        view?.showLoading(true)
        HttpManager.post("/api/wms-obd-hub/storepicking/receivetasksurvey")
                .subscribe(object : Subscriber<ResBaseModel<StorePickCategoryList>>() {

                    override fun onNext(response: ResBaseModel<StorePickCategoryList>?) {
                        view?.showLoading(false)
                        // A null response, null data, null list or empty list all end in
                        // showNoData, so getCategorySuccess only ever receives a non-empty list.
                        if (null == response || null == response.data || null == response.data?.list
                                || response.data?.list!!.isEmpty()) {
                            view?.showNoData()
                            return
                        }
                        view?.getCategorySuccess(response.data?.list)
                    }

                    // Failures get the error state, which is kept apart from the empty state used
                    // for replies with no items.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        view?.showNetError()
                    }

                    override fun onComplete() {
                    }

                }, StorePickCategoryList::class.java, ResBaseModel::class.java)
    }
}
