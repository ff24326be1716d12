/*
 * Loads one receive order and lets the view delete its product lines or change their received
 * quantity. The order id comes from the view. Each line action takes the line's id and its list
 * position, and that position is handed back in every result callback so the view can update the
 * matching row. Each call shows the loader first and hides it when its reply or error arrives.
 */
package cn.dalvotix.store.reportreceive.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.reportreceive.bean.ReceiveOrderDetail
import cn.dalvotix.store.reportreceive.bean.UpdateQtyResponse
import cn.dalvotix.store.reportreceive.view.StoreReceiveDetailView

class StoreReceiveDetailPresenter<T> : BasePresenter<StoreReceiveDetailView>() {


    fun getOrderDetail() {
        view?.showLoading(true)
        val map = ArrayMap<String, Any?>()
        map["id"] = view?.getOrderId()
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-inv-center/adjustmentpda/showsurvey", requestBodyWrapper)
                .subscribe(object : Subscriber<ResBaseModel<ReceiveOrderDetail>>() {
                    override fun onNext(t: ResBaseModel<ReceiveOrderDetail>?) {
                        view?.showLoading(false)
                        // Without data the loader is hidden and the view keeps what it showed
                        // before.
                        if (t != null && t.data != null) {
                            view?.setData(t.data)
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }
                }, ReceiveOrderDetail::class.java, ResBaseModel::class.java)
    }

    /**
     * Unlike the other calls, this reply is taken as raw text and parsed here. deleteSuccess fires
     * only when the parsed code equals StatusCode.ERRORCODE_OK; an unparsable reply or any other
     * code just hides the loader.
     */
    fun deleteProductItem(id: String, position: Int) {
        view?.showLoading(true)
        val map = ArrayMap<String, Any?>()
        map["id"] = id
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-inv-center/adjustmentdetailpda/delreceivedetail", requestBodyWrapper)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {
                        view?.showLoading(false)
                        val dataModel = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        if (dataModel != null && dataModel.code == StatusCode.ERRORCODE_OK) {
                            view?.deleteSuccess(position)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        // A transport failure reports updateError for the row, the same callback
                        // that a failed quantity change uses.
                        view?.updateError(position)
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Sends the line id as adjustmentdetailid and the typed quantity as the string newreceiveqty.
     * On success the view receives the returned UpdateQtyResponse with the position. It receives
     * updateError with the position when the reply or its data is missing or the request fails.
     */
    fun updateProductQty(id: String, qty: String, position: Int) {
        view?.showLoading(true)
        val map = ArrayMap<String, Any?>()
        map["adjustmentdetailid"] = id
        map["newreceiveqty"] = qty
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-inv-center/adjustmentdetailpda/updatereceiveqty", requestBodyWrapper)
                .subscribe(object : Subscriber<ResBaseModel<UpdateQtyResponse>>() {
                    override fun onNext(t: ResBaseModel<UpdateQtyResponse>?) {
                        view?.showLoading(false)
                        if (t != null && t.data != null) {
                            view?.updateSuccess(t.data, position)
                        } else {
                            view?.updateError(position)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        view?.updateError(position)
                    }

                    override fun onComplete() {
                    }
                }, UpdateQtyResponse::class.java, ResBaseModel::class.java)

    }

}
