/*
 * Loads the lines of one no-order receipt page by page and saves an edited received quantity for a
 * single line, reporting results to the attached view. Both requests show the loading state before
 * posting and clear it in onNext and onError, so the indicator is dismissed on success or failure;
 * onComplete does nothing. The update sends the fields built by getUpdateParam from the chosen
 * detail, and the view learns of success only through updateSuccess.
 */
package cn.dalvotix.inbound.noOrderReceipt.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptDetail
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptDetails
import cn.dalvotix.inbound.noOrderReceipt.view.NoSingleDetailView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NumberUtils

/**
 * 无单收货单详情
 */
class NoSingleDetailPresenter<V : NoSingleDetailView> : BasePresenter<V>() {


    /**
     * Requests one page of detail lines for receiptId with a fixed page size of 10; index is
     * passed through unchanged, so the caller keeps track of which page comes next.
     */
    fun getReceivingDetail(index: Int, receiptId: String) {
        view?.showLoading(true)
        val params: ArrayMap<String, Any> = ArrayMap()
        params["pageindex"] = index
        params["pagesize"] = 10
        params["receiptid"] = receiptId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/none/receipt/detail/pda/list", body).subscribe(
                object : Subscriber<NoneReceiptDetails>() {
                    override fun onNext(t: NoneReceiptDetails?) {
                        view?.showLoading(false)
                        // A null result is dropped, so setData is not called and the view keeps
                        // what it already shows.
                        t?.let { view?.setData(it) }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // Failures only clear the loading state; no message or retry happens here.
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }

                }, NoneReceiptDetails::class.java
        )
    }

    /**
     * 更新
     */
    fun updateCount(qty: String, detail: NoneReceiptDetail, position: Int) {
        // The request sends the quantity after NumberUtils.formatInputNumber, and updateSuccess is
        // given the same formatted value.
        val serviceBody = RequestBodyWrapper(getUpdateParam(NumberUtils.formatInputNumber(qty), detail))
        view?.showLoading(true)
        HttpManager.post("/api/wms-ibd-hub/none/receipt/detail/receipt/update", serviceBody)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {
                        view?.showLoading(false)
                        val model = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        if (model != null) {
                            // Only a parsed model whose code equals StatusCode.ERRORCODE_OK counts
                            // as saved; a null model or any other code just ends loading with no
                            // callback to the view.
                            if (model.code == StatusCode.ERRORCODE_OK) {
                                // position is handed back unchanged so the view can update the row
                                // the edit started from.
                                view?.updateSuccess(position, NumberUtils.formatInputNumber(qty))
                            }
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * Copies the identifying and descriptive fields of the detail into the update body;
     * receivedqty is the already formatted quantity string and receiptdetailid comes from
     * detail.id.
     */
    private fun getUpdateParam(qty: String, detail: NoneReceiptDetail): ArrayMap<String, Any> {
        val params = ArrayMap<String, Any>()
        params["receiptid"] = detail.receiptid
        params["pono"] = detail.pono
        params["skucode"] = detail.skucode
        params["skuname"] = detail.skuname
        params["skuspec"] = detail.skuspec
        params["skuunit"] = detail.skuunit
        params["receivedqty"] = qty
        params["receiptdetailid"] = detail.id
        return params
    }
}
