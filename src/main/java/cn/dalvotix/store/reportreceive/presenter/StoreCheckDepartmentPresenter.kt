/*
 * Fetches the departments for a department name and hands the result to the attached view.
 * getDepartmentList shows the loader and posts the name as the departmentname field. In the
 * asynchronous callback it hides the loader, then tells the view to show the list, an empty state
 * or a network error. Every view call goes through a null-safe reference, so nothing is shown if
 * no view is attached when the reply arrives.
 */
package cn.dalvotix.store.reportreceive.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.reportreceive.bean.DepartmentList
import cn.dalvotix.store.reportreceive.view.StoreCheckDepartmentView

class StoreCheckDepartmentPresenter<V : StoreCheckDepartmentView> : BasePresenter<V>() {

    fun getDepartmentList(name: String) {
        view?.showLoading(true)
        val map = ArrayMap<String, Any?>()
        map["departmentname"] = name
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-inv-center/adjustmentpda/getdepartments", requestBodyWrapper)
                .subscribe(object : Subscriber<ResBaseModel<DepartmentList>>() {
                    override fun onNext(t: ResBaseModel<DepartmentList>?) {
                        view?.showLoading(false)
                        // A missing response, missing data and an empty list all lead to the
                        // no-data state rather than to an empty list.
                        if (t != null && t.data?.list?.isNotEmpty() == true) {
                            view?.setDepartmentList(t.data?.list)
                        } else {
                            view?.showNoData()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        view?.showNetError()
                    }

                    override fun onComplete() {
                    }
                }, DepartmentList::class.java, ResBaseModel::class.java)

    }

}
