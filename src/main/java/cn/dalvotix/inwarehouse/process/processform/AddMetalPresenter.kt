/*
 * Loads the material detail lines for the view's BOM. It posts the BOM, company and workshop codes
 * from the view, plus the warehouse id from WmsPreference, and passes the returned list to
 * setMetalList. The loading indicator is turned on before the request and turned off on both
 * success and error.
 */
package cn.dalvotix.inwarehouse.process.processform

import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.process.model.MaterialList
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.util.WmsPreference

class AddMetalPresenter<T> : BasePresenter<IAddMetalView>() {

    fun getSkuList() {
        getView()?.showLoading(true)
        // If the view is detached, getView() is null and these keys are posted with null values.
        val data = ArrayMap<String, Any?>()
        data["bomcode"] = getView()?.bomCode
        data["warehouseid"] = WmsPreference.instance().wareHouseId
        data["companyid"] = getView()?.companyId
        data["workshopcode"] = getView()?.workShopCode
        val requestBodyWrapper = RequestBodyWrapper(data)
        HttpManager.post("/api/wms-inv-center/process/getmaterialdetailpda", requestBodyWrapper)
                .subscribe(object : Subscriber<MaterialList>(){
                    override fun onNext(t: MaterialList?) {
                        getView()?.showLoading(false)
                        // A null response or a null list leaves the currently shown list
                        // unchanged.
                        t?.let {
                            it.list?.let {
                                getView()?.setMetalList(it)
                            }
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // On failure the indicator is only hidden, and the list and the user see
                        // no other change.
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {

                    }
                }, MaterialList::class.java)

    }

}
