/*
 * Runs two receipt checks for an IReceiptCheckView: whether a receipt's SKUs are new, and the
 * automatic LPN creation call. Both methods show loading and post the id list when it is
 * non-empty, otherwise a single receipt key, through HttpManager. On success the result is handed
 * to the view together with the original ids, then loading is hidden. On failure only showError is
 * called.
 */
package cn.dalvotix.inbound.containerreceipt.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.inbound.containerreceipt.response.CheckNewGoodsResponse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.IReceiptCheckView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

class ReceiptCheckPresenter<T> : BasePresenter<IReceiptCheckView>() {

    /**
     * receiptId and ids are returned unchanged to onCheckNewGoods, so the view receives the same
     * selection it sent.
     */
    fun checkNewGoods(receiptId: String, ids: ArrayList<String>) {
        view?.showLoading()
        val map = ArrayMap<String, Any>()
        if (ids.isNotEmpty()) {
            map["receiptids"] = ids
        } else {
            map["receiptid"] = receiptId
        }
        val wrapper = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-ibd-hub/receipt/checkskuisnew", wrapper)
            .subscribe(object : Subscriber<CheckNewGoodsResponse>() {
                override fun onNext(t: CheckNewGoodsResponse?) {
                    // Any result other than 0 counts as new, including a null response: t?.result
                    // is then null, and null != 0 is true.
                    view?.onCheckNewGoods(t?.result != 0, receiptId, ids)
                    view?.hideLoading()
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showError()
                }

                override fun onComplete() {

                }

            }, CheckNewGoodsResponse::class.java)
    }

    /**
     * A single receipt is keyed by its number (receiptno), not by id as in checkNewGoods.
     */
    fun checkAutoCreateLpn(receiptNo: String, ids: ArrayList<String>) {
        view?.showLoading()
        val map = ArrayMap<String, Any>()
        if (ids.isNotEmpty()) {
            map["receiptids"] = ids
        } else {
            map["receiptno"] = receiptNo
        }
        val wrapper = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/autocreatelpn", wrapper)
            .subscribe(object : Subscriber<ScanBoardResponse>() {
                override fun onNext(t: ScanBoardResponse?) {
                    // The response is forwarded even when it is null, so onCheckBoxGenerate must
                    // accept null.
                    view?.onCheckBoxGenerate(t, ids)
                    view?.hideLoading()
                }

                // Only showError is called, and hideLoading is not called on this path.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showError()
                }

                override fun onComplete() {

                }

            }, ScanBoardResponse::class.java)
    }
}
