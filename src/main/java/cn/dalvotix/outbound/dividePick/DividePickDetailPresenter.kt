/*
 * Queries the sorting results for one divide-pick search and hands them to the attached view.
 * requestData always sends the stored warehouse id and user id. It adds sortingno, skucode and
 * deliveryhubbatchno only when they are non-empty, turns loading on and posts the request. Both
 * onNext and onError turn loading off again.
 */
package cn.dalvotix.outbound.dividePick

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.outbound.dividePick.responsemodel.DPScanBoxResponse
import cn.dalvotix.outbound.dividePick.responsemodel.DpSkuSearchResult

class DividePickDetailPresenter<V : DividePickDetailView> : BasePresenter<V>() {
    fun requestData(bean: DpSkuSearchResult) {
        val map = ArrayMap<String, Any>()
        map["warehouseid"] = WmsPreference.instance().getWareHouseId()
        map["username"] = WmsPreference.instance().getUserId()
        // Empty or null filters are left out of the map entirely, so the server gets no key at all
        // instead of a blank value.
        if (!TextUtils.isEmpty(bean.sortingno)) {//播种号
            map["sortingno"] = bean.sortingno
        }
        if (!TextUtils.isEmpty(bean.skucode)) {//码SKu
            map["skucode"] = bean.skucode
        }
        if (!TextUtils.isEmpty(bean.deliveryhubbatchno)) {//配送波次
            map["deliveryhubbatchno"] = bean.deliveryhubbatchno
        }
        val params = RequestBodyWrapper(map)
        view?.showLoading(true)
        HttpManager.post("/api/wms-obd-hub/sorting/2b/querysortingresult", params).subscribe(object : Subscriber<DPScanBoxResponse>() {
            override fun onNext(t: DPScanBoxResponse?) {
                view?.showLoading(false)
                // The response may be null and is passed on as is, so the view has to handle null.
                view?.setData(t)
            }

            override fun onComplete() {
            }

            // On failure only loading is hidden; setData is not called, so the view keeps its
            // previous data.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

        }, DPScanBoxResponse::class.java)
    }
}
