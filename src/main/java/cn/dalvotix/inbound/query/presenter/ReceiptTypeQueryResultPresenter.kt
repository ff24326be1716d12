/*
 * Fetches one page of receipts, and the receipt type fixed at construction chooses the endpoint.
 * The page index, and for non-box types the business type, are read from the view on every call.
 * The view goes through showLoading, then showData or showError, and then hideLoading in both
 * cases.
 */
package cn.dalvotix.inbound.query.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.query.bean.ReceiptBodyListBean
import cn.dalvotix.inbound.query.view.IReceiptTypeQueryResultView
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber

class ReceiptTypeQueryResultPresenter {
    /**
     * Nullable; every use goes through ?., so with a null view no callback runs, but the request
     * is still sent.
     */
    private var mReceiptResultView:IReceiptTypeQueryResultView? = null
    /**
     * Only the value 3 is tested; any other value uses the business-type endpoint.
     */
    private var receiptType = 0
    /**
     * Reassigned on every queryResult call before it is posted.
     */
    private var httpUrl = ""

    constructor(mReceiptResultView: IReceiptTypeQueryResultView?, receiptType: Int){
        this.mReceiptResultView = mReceiptResultView
        this.receiptType = receiptType
    }

    fun queryResult(){
        mReceiptResultView?.showLoading()
        val arrayMap = ArrayMap<String,Any?>()
        // With a null view this key is still added, with a null value.
        arrayMap["pageindex"] = mReceiptResultView?.getPageIndex()

        // 类型 3 为箱收货，走单独的列表接口
        if (receiptType == 3){
            // The box list request body carries only pageindex, for example {pageindex: 2}.
            httpUrl = "/api/wms-ibd-hub/receipt/boxreceiptlist"
        }else{
            httpUrl = "/api/wms-ibd-hub/receipt/receiptbybusinesstype"
            // The business type sent comes from the view's getQueryType, not from the
            // constructor's receiptType, which only picks the endpoint. For example, receiptType 1
            // sends {pageindex, receiptbusinesstype}.
            arrayMap["receiptbusinesstype"] = mReceiptResultView?.getQueryType()
        }

        HttpManager.post(httpUrl,RequestBodyWrapper(arrayMap)).subscribe(object : Subscriber<ResBaseModel<ReceiptBodyListBean>>(){
            override fun onNext(t: ResBaseModel<ReceiptBodyListBean>?) {
                if (t?.code == StatusCode.ERRORCODE_OK && t.data != null){
                    mReceiptResultView?.showData(t.data!!)
                }else{
                    mReceiptResultView?.showError()
                }
                // Runs after both branches, so a rejected response also clears loading.
                mReceiptResultView?.hideLoading()
            }

            // Transport errors follow the same showError-then-hideLoading order as a rejected
            // response.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                mReceiptResultView?.showError()
                mReceiptResultView?.hideLoading()
            }

            override fun onComplete() {

            }
        },ReceiptBodyListBean::class.java,ResBaseModel::class.java)
    }
}
