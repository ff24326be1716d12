/*
 * Submits a whole fast-move request as the body of one POST, showing loading first. The request
 * holds the from and to locations, the workshop code and the sku item list. The view hides loading
 * on either outcome, and only a delivered reply leads to moveSuccess.
 */
package cn.dalvotix.store.fastmove.presenter

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.fastmove.model.StoreFastMoveRequestModel
import cn.dalvotix.store.fastmove.ui.StoreFastMoveMainView

class StoreFastMoveMainPresenter<V : StoreFastMoveMainView> : BasePresenter<V>() {

    fun executeFastMove(requestModel: StoreFastMoveRequestModel) {

        val body = RequestBodyWrapper(requestModel)

        getView()?.loading()

        HttpManager.post(
            "/api/wms-inv-center/move/skumove/pdafastmove", body
        ).subscribe(
            object : Subscriber<BaseDataModel>() {
                override fun onComplete() {

                }

                override fun onNext(t: BaseDataModel?) {
                    getView()?.hideLoading()
                    getView()?.moveSuccess()
                }

                // A failure only hides loading: errModel is not passed to the view, and
                // moveSuccess is not called.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView()?.hideLoading()
                }
            },
            BaseDataModel::class.java
        )
    }

}
