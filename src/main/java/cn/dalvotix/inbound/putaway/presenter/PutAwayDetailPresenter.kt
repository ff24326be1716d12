/*
 * Fetches putaway task details for the attached view. getPutAwayDetail shows loading, fills a
 * request from the view's LPN number and task group id, and posts it to the shelved-details
 * endpoint. A response with the OK code and non-null data goes to setDetail. Any other response,
 * or a transport error, goes to getDetailError, so both failure paths share one view callback.
 */
package cn.dalvotix.inbound.putaway.presenter

import cn.dalvotix.inbound.putaway.bean.PutAwayDetailReq
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.inbound.putaway.view.PutAwayDetailView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber

class PutAwayDetailPresenter<T> : BasePresenter<PutAwayDetailView>() {

    fun getPutAwayDetail() {
        view?.loading()
        val req = PutAwayDetailReq()
        // With no view attached, the safe calls leave both fields null, yet the request is still
        // sent.
        req.no = view?.getLpnNo()
        req.taskgroupid = view?.getTaskGroupId()
        val bodyWrapper = RequestBodyWrapper(req)
        HttpManager.post(
            "/api/wms-ibd-hub/shelved/shelveddetails",
            bodyWrapper
        )
            .subscribe(object : Subscriber<ResBaseModel<PutAwayTaskGroupModel>>() {
                override fun onComplete() {}

                override fun onNext(resBaseModel: ResBaseModel<PutAwayTaskGroupModel>?) {
                    // A null response fails the code check and lands in the error branch.
                    if (resBaseModel?.code == StatusCode.ERRORCODE_OK && resBaseModel.data != null) {
                        view?.setDetail(resBaseModel.data)
                    } else{
                        view?.getDetailError()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.getDetailError()
                }

            }, PutAwayTaskGroupModel::class.java, ResBaseModel::class.java)
    }
}
