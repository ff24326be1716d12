/*
 * Looks up a caller-supplied receipt number at the box-receipt endpoint and passes only the nested
 * result object to the view. Unlike the view-driven presenters, this one takes the number as an
 * argument. It reports success with associateReceiptSuccess and failure with getError.
 */
package cn.dalvotix.inbound.query.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.query.bean.BoxReceiptNoQueryBean
import cn.dalvotix.inbound.query.view.QueryCombineView
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber

/**
 * mView is a public var, so callbacks use whichever view it holds when the response arrives, not
 * necessarily the one present when the request started.
 */
class QueryCombinePresenter(var mView: QueryCombineView) {

    fun associateReceiptNum(receiptNum: String) {
        mView.loading()

        val dataMap = ArrayMap<String, Any?>()

        dataMap["pdareceiptno"] = receiptNum

        val body = RequestBodyWrapper(dataMap)

        HttpManager.post("/api/wms-ibd-hub/boxreceipt/boxreceiptbyno", body).subscribe(object : Subscriber<ResBaseModel<BoxReceiptNoQueryBean>>() {
            override fun onNext(t: ResBaseModel<BoxReceiptNoQueryBean>?) {
                // Success needs data.result to be non-null, not only data, so a data object with a
                // null result is reported through getError.
                if (t?.code == StatusCode.ERRORCODE_OK && t.data?.result != null) {
                    // Both properties were checked in the condition above; the !! re-asserts that.
                    mView.associateReceiptSuccess(t.data?.result!!)
                } else {
                    mView.getError()
                }
            }

            // Transport errors and rejected responses share getError.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                mView.getError()
            }

            override fun onComplete() {

            }

        }, BoxReceiptNoQueryBean::class.java, ResBaseModel::class.java)
    }
}
