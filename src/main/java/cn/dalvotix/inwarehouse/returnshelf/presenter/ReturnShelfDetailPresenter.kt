/*
 * Submits a carton's return-to-shelf request for a given location and reports the outcome to the
 * view. revertShelf blocks the button and shows loading, builds a nested request map with the
 * carton id, the location code and one entry per carton detail, then posts it as a request body.
 * Both the success and the error callback hide loading and re-enable the button; only success also
 * calls revertSuccess.
 */
package cn.dalvotix.inwarehouse.returnshelf.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.returnshelf.bean.CartonBean
import cn.dalvotix.inwarehouse.returnshelf.view.ReturnShelfDetailView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

class ReturnShelfDetailPresenter<V : ReturnShelfDetailView> : BasePresenter<V>() {

    private val Url = "/api/wms-obd-center/cartondetail/revertshelf"

    fun revertShelf(data: CartonBean?, locationCode: String) {
        // A null carton returns before any view change, so the button and loading state stay as
        // they were.
        if (data == null)
            return
        // The button stays disabled until onNext or onError turns it back on.
        view?.setBtnClickAble(false)
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>().apply {
            put("cartonid", data.cartonid)
            put("locationcode", locationCode)
            val requestdetails = arrayListOf<ArrayMap<String, Any?>>().apply {
                // If responsedetails is null, an empty requestdetails list is still sent.
                data.responsedetails?.forEach { item ->
                    val itemMap = ArrayMap<String, Any?>().apply {
                        put("cartondetailid", item.cartondetailid)
                        put("orderid", item.orderid)
                        put("orderno", item.orderno)
                        put("sortingid", item.sortingid)
                        put("revershelfqty", item.revershelfqty)
                        put("skucode", item.skucode)
                    }
                    add(itemMap)
                }
            }
            put("requestdetails", requestdetails)
        }
        val body = RequestBodyWrapper(params)
        HttpManager.post(Url, body).subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                view?.showLoading(false)
                view?.setBtnClickAble(true)
                view?.revertSuccess()
            }

            // The error path only restores the button and loading; it does not call revertSuccess.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
                view?.setBtnClickAble(true)
            }

            override fun onComplete() {
            }

        })
    }
}
