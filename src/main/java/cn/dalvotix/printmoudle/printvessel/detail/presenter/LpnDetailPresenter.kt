/*
 * Fetches carton detail for a scanned LPN code and reports the outcome to the attached view.
 * getLpnDetail first tells the view that loading has started. It then posts the code as "externno"
 * to the box-receipt detail endpoint and maps the response to the success or error callback. If no
 * view is attached, the null-safe getView calls skip the callbacks.
 */
package cn.dalvotix.printmoudle.printvessel.detail.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.printmoudle.model.LpnDetailModel
import cn.dalvotix.printmoudle.printvessel.PrintVesselRestfulMap
import cn.dalvotix.printmoudle.printvessel.detail.view.LpnDetailView

class LpnDetailPresenter<V : LpnDetailView> : BasePresenter<V>() {

    fun getLpnDetail(lpnCode: String) {
        getView()?.getLpnDetailLoading()
        val params: ArrayMap<String, Any> = ArrayMap()
        params["externno"] = lpnCode
        val body = RequestBodyWrapper(params)
        HttpManager.post(PrintVesselRestfulMap.API_LPN_DETAIL, body)
                .subscribe(object : Subscriber<ResBaseModel<LpnDetailModel>>() {
                    override fun onNext(response: ResBaseModel<LpnDetailModel>?) {
                        // A response without data counts as a failure, the same as a network or
                        // parse error in onError.
                        if (response?.data != null) {
                            getView()?.getLpnDetailSuccess(response.data!!)
                        } else {
                            getView()?.getLpnDetailError()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.getLpnDetailError()

                    }

                    override fun onComplete() {

                    }
                }, LpnDetailModel::class.java, ResBaseModel::class.java)
    }

}
