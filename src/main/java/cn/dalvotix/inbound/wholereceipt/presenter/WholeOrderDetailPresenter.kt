/*
 * Drives an inbound receipt detail screen by posting a receipt id to three hub endpoints and
 * passing the results to the attached view. Each method puts its parameters in an ArrayMap, wraps
 * the map in a RequestBodyWrapper and subscribes with an anonymous Subscriber. That Subscriber's
 * onNext either hands the data to the view or sends a null or rejected result into its own
 * onError. The header and start-order failures close the screen, while a failed detail-page load
 * only notifies the view.
 */
package cn.dalvotix.inbound.wholereceipt.presenter

import android.content.Context

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.wholereceipt.bean.PaginationDataBean
import cn.dalvotix.inbound.wholereceipt.view.WholeOrderDetailView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog

class WholeOrderDetailPresenter<T> : BasePresenter<WholeOrderDetailView?>() {
    /**
     * 功能描述：根据订单ID获取订单头数据
     */
    fun requestHeadInformation(orderId: String?){
        val paramMap = ArrayMap<String, Any?>()
        paramMap["receiptid"] = orderId
        val body = RequestBodyWrapper(paramMap)
        HttpManager.post("/api/wms-ibd-hub/receipt/getreceiptheadbyid",body).subscribe(object : Subscriber<HeadByIdResopnse?>(){
            override fun onNext(model: HeadByIdResopnse?) {
                  if(null != model){
                      // A null header is rerouted to onError with a localized message, which casts
                      // the view to Context, so the view must be a Context.
                      view?.showHeadData(model)
                } else onError(Throwable((view as Context).getString(R.string.default_error_msg)),null)
            }

            // Without a header the screen cannot be used, so any failure shows a toast and closes
            // the activity.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                YHLog.e(t?.message)
                view?.showErrorToast()
                view?.finishActivity()
            }

            override fun onComplete() {}
        }, HeadByIdResopnse::class.java)
    }

    /**
     * 请求订单明细数据
     */
    fun requestOderListData(orderId: String?, pageIndex: Int?) {
        val params = ArrayMap<String, Any?>()
        params["pageindex"] = pageIndex
        params["receiptid"] = orderId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/receiptdetail/pdalist", body).subscribe(object : Subscriber<PaginationDataBean>() {
            override fun onNext(t: PaginationDataBean?) {
                t?.let {
                    // The requested page index is passed back with the data so the view can tell a
                    // first load from an appended page.
                    view?.onLoadDataFinished(it, pageIndex!!)
                }?:view?.onLoadDataFailed()
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.onLoadDataFailed()
            }

            override fun onComplete() {
            }
        }, PaginationDataBean::class.java)
    }

    /**
     * 开始作业订单
     */
    fun requestStartOrder(receiptid:String?) {
        val paramMap = ArrayMap<String, Any?>()
        paramMap["receiptid"] = receiptid
        val body = RequestBodyWrapper(paramMap)
        HttpManager.post("/api/wms-ibd-hub/fastreceipt/pdafastreceipt", body).
                subscribe(object : Subscriber<String>() {
            override fun onNext(result: String?) {
                // This response arrives as a raw String and is parsed here; only a code equal to
                // StatusCode.ERRORCODE_OK counts as success.
                val model = HttpResponseParser.toJsonDataModel(result, ResBaseModel::class.java)
                if (model != null && model.code == StatusCode.ERRORCODE_OK) {
                    view?.scanCompleteActivity()
                    view?.finishActivity()
                }else onError(Throwable((view as Context).getString(R.string.default_error_msg)),null)
            }
            // Unlike the header request, this failure path shows no toast and only logs before
            // closing.
            override fun onError(t: Throwable?, errModel: BaseDataModel?){
                YHLog.e(t?.message)
                view?.finishActivity()
            }
            override fun onComplete() {}
        })
    }
}
