/*
 * Fetches the product details for an IInputEndProductView. getProductData turns on the view's
 * loading dialog and builds a parameter map from the view's bom code, company id and workshop
 * code, plus the stored warehouse id. It posts that map and hands the returned list back through
 * setSkuList. Every call on the view goes through ?., so when the view is null that step is
 * skipped and the parameter is sent as null.
 */
package cn.dalvotix.inwarehouse.process.processform

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.process.model.ProductList
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

class InputEndProductPresenter<T>:  BasePresenter<IInputEndProductView>(){

    fun getProductLocation(){

    }

    fun getProductData(){
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["bomcode"] = view?.getBomCode()
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        params["companyid"] = view?.getCompanyId()
        params["workshopcode"] = view?.getWorkShopCode()
        var body = RequestBodyWrapper(params)
        // Both onNext and onError hide the loading dialog. A null result or a null list leaves the
        // view's rows unchanged.
        HttpManager.post("/api/wms-inv-center/process/getproductdetailpda", body).subscribe(object:Subscriber<ProductList>(){
            override fun onNext(result: ProductList?) {
                view?.showLoading(false)
                result?.let {
                    it.list?.let {
                        view?.setSkuList(it)
                    }
                }
            }

            override fun onError(e: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {

            }
        }, ProductList::class.java)
    }
}
