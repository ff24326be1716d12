/*
 * Occupies a container for picking by posting an OccupyLpnReqModel, after first putting the view
 * into its loading state. Success requires a non-null response whose code equals
 * StatusCode.ERRORCODE_OK and whose data is present, and that data is passed to bindNumSuccess.
 * Every other outcome, including a transport or server error, goes to bindNumError without any
 * message.
 */
package cn.dalvotix.outbound.pickGoods.presenter

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.outbound.pickGoods.bean.OccupyLpnReqModel
import cn.dalvotix.outbound.pickGoods.bean.OccupyLpnResModel
import cn.dalvotix.outbound.pickGoods.view.PickTaskStartView

/**
 * description ： Start Presenter
 */
class PickTaskStartPresenter<V : PickTaskStartView> : BasePresenter<V>() {
    fun occupyContainer(reqModel: OccupyLpnReqModel) {
        view?.loading()
        val request = RequestBodyWrapper<OccupyLpnReqModel>(reqModel)
        HttpManager.post("/api/wms-obd-hub/picking/occupylpn", request)
                .subscribe(object : Subscriber<ResBaseModel<OccupyLpnResModel>>() {
                    override fun onNext(response: ResBaseModel<OccupyLpnResModel>?) {
                        // For example, a response with the OK code but null data still counts as a
                        // failure and calls bindNumError.
                        if (response != null && response.code == StatusCode.ERRORCODE_OK && response.data != null) {
                            view?.bindNumSuccess(response.data)
                        } else {
                            view?.bindNumError()
                        }
                    }

                    // The error model is ignored, so the view cannot tell a network failure apart
                    // from a rejected request.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.bindNumError()
                    }

                    override fun onComplete() {

                    }
                }, OccupyLpnResModel::class.java, ResBaseModel::class.java)
    }
}
