/*
 * Loads one page of cartons from querywaitshipmentscartonlist and passes it to the view together
 * with the page index it was requested for, so the view knows which page the data belongs to.
 */
package cn.dalvotix.inwarehouse.qc.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.qc.model.QcPackageListResponse
import cn.dalvotix.inwarehouse.qc.view.QcPackageView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber

class QcPackagePresenter<V : QcPackageView> : BasePresenter<V>() {
    /**
     * pageSize and pageIndex go out unchanged as pagesize and pageindex. No loading callback is
     * shown, only a non-null data object reaches setPackageList, and a transport error goes to
     * getListError.
     */
    fun getPackageList(pageIndex: Int, pageSize: Int) {
        val params = ArrayMap<Any?, Any?>()
        params["pagesize"] = pageSize
        params["pageindex"] = pageIndex

        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-obd-hub/carton/querywaitshipmentscartonlist", body)
            .subscribe(object : Subscriber<ResBaseModel<QcPackageListResponse?>?>() {
                override fun onNext(response: ResBaseModel<QcPackageListResponse?>?) {
                    if (response?.data != null) {
                        view?.setPackageList(response.data!!, pageIndex)
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.getListError()
                }

                override fun onComplete() {

                }
            }, QcPackageListResponse::class.java, ResBaseModel::class.java)
    }
}
