/*
 * Posts the receipt number currently held by the view to the box-receipt-by-number endpoint and
 * returns the parsed bean to that same view. Each request first calls showLoading. On success it
 * calls showSuccessForBoxReceipt and then hideLoading; otherwise it calls showError.
 */
package cn.dalvotix.inbound.query.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.query.bean.BoxReceiptNoQueryBean
import cn.dalvotix.inbound.query.view.IReceiptQueryView
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber

/**
 * 按收货单号查询箱收货信息
 */
class BoxReceiptQueryByNoPresenter {

    /**
     * The view supplies the query input and receives every result callback, and it is fixed at
     * construction.
     */
    private var mQueryView: IReceiptQueryView

    constructor(mQueryView: IReceiptQueryView) {
        this.mQueryView = mQueryView
    }

    fun request() {
        mQueryView.showLoading()
        // The number is read when request() runs, so each call sends whatever the view holds at
        // that moment.
        val receiptNum = mQueryView.getReceivingNote()

        val arrayMap = ArrayMap<String, Any?>()
        // QueryCombinePresenter posts the same key to the same endpoint.
        arrayMap["pdareceiptno"] = receiptNum

        val body = RequestBodyWrapper(arrayMap)

        // The bean and wrapper classes passed after the subscriber match the generic type that
        // onNext receives.
        HttpManager.post("/api/wms-ibd-hub/boxreceipt/boxreceiptbyno", body)
                .subscribe(object : Subscriber<ResBaseModel<BoxReceiptNoQueryBean>>()
                {
                    override fun onNext(t: ResBaseModel<BoxReceiptNoQueryBean>?) {
                        // Success needs both an OK code and non-null data; a null response, any
                        // other code or null data all lead to showError.
                        if (t?.code == StatusCode.ERRORCODE_OK && t.data != null){
                            mQueryView.showSuccessForBoxReceipt(t.data)
                            mQueryView.hideLoading()
                        }else{
                            mQueryView.showError()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        mQueryView.showError()
                    }

                    override fun onComplete() {

                    }

                },BoxReceiptNoQueryBean::class.java,ResBaseModel::class.java)
    }
}
