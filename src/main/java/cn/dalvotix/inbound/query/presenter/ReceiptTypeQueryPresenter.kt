/*
 * Loads the receipt business-type list with a body-less POST and hands it to the view attached
 * through BasePresenter. Every outcome, whether success, a rejected response or a transport error,
 * ends with hideLoading, so the loading state is always cleared.
 */
package cn.dalvotix.inbound.query.presenter

import cn.dalvotix.inbound.query.bean.ReceiptTypeBodeyListBean
import cn.dalvotix.inbound.query.view.IReceiptTypeQueryView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber

/**
 * Every view call goes through getView() with ?., so callbacks are skipped whenever getView()
 * returns null, for example when no view is attached.
 */
class ReceiptTypeQueryPresenter<T> : BasePresenter<IReceiptTypeQueryView>() {


    fun requestTypeList(){
        getView()?.showLoading()

        // No body is passed; the endpoint receives just the path.
        HttpManager.post("/api/wms-ibd-hub/receipt/getreceiptbusinesstype")
                .subscribe(object : Subscriber<ResBaseModel<ReceiptTypeBodeyListBean>>(){
                    override fun onNext(t: ResBaseModel<ReceiptTypeBodeyListBean>?) {
                        // A non-OK code or null data goes to the else branch, which reports the
                        // error the same way onError does.
                        if (t?.code == StatusCode.ERRORCODE_OK && t.data != null){
                            // data was checked in the condition; the !! re-asserts it.
                            getView()?.showData(t.data!!)
                            getView()?.hideLoading()
                        }else{
                            getView()?.showError()
                            getView()?.hideLoading()
                        }
                    }

                    // Transport failures mirror the rejected-response branch: showError, then
                    // hideLoading.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showError()
                        getView()?.hideLoading()
                    }

                    override fun onComplete() {

                    }

                },ReceiptTypeBodeyListBean::class.java,ResBaseModel::class.java)
    }

}
