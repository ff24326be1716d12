/*
 * Looks up carton data for a scanned package code and station code, and drives a numeric scan
 * state on the view. getPackageInfo sets state 2 before posting, state 0 on a reply and state 4 on
 * error. The returned carton is given the codes that were sent before it is passed to setData.
 */
package cn.dalvotix.inwarehouse.returnshelf.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.returnshelf.bean.CartonBean
import cn.dalvotix.inwarehouse.returnshelf.view.ReturnShelfScanView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

class ReturnShelfScanPresenter<V : ReturnShelfScanView> : BasePresenter<V>() {
    val URL = "/api/wms-obd-center/cartondetail/revertshelfquery"

    fun getPackageInfo() {
        view?.setScanPackageState(2)
        val params = ArrayMap<String, Any?>()
        // Both codes are read from the view when the call starts; a missing view puts null values
        // into the map.
        params["externno"] = view?.getPackageCode()
        params["deliveryhubno"] = view?.getStationCode()

        val body = RequestBodyWrapper(params)
        HttpManager.post(URL, body).subscribe(object : Subscriber<CartonBean>() {
            override fun onNext(t: CartonBean?) {
                view?.setScanPackageState(0)
                // A null reply still sets state 0 but never reaches setData.
                if (t != null) {
                    // A null value in params becomes the text "null" here, because toString is
                    // called on a nullable value.
                    t.externno = params["externno"].toString()
                    t.deliveryhubno = params["deliveryhubno"].toString()
                    view?.setData(t)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.setScanPackageState(4)
            }

            override fun onComplete() {
            }

        }, CartonBean::class.java)
    }
}
