/*
 * Loads the data needed to create a no-order receipt and then submits it. getCompanyList posts the
 * stored warehouse id and passes a non-empty company list to the view. getSupplierList fetches
 * vendors and passes them on only when the response's data field is a non-empty array.
 * createNoneReceipt posts a parameter map built by the caller and returns the created order
 * through createSuccess. The three calls do not depend on one another, and each reaches the view
 * only through its callbacks.
 */
package cn.dalvotix.inbound.noOrderReceipt.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptOrder
import cn.dalvotix.inbound.noOrderReceipt.bean.VendorBean
import cn.dalvotix.inbound.noOrderReceipt.view.NoSingleCreateView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.resource.constant.BaseDataRestfulMap
import cn.dalvotix.wms_native.basebean.CompanyListModel

import com.google.gson.JsonParser

class NoSingleCreatePresenter<V : NoSingleCreateView> : BasePresenter<V>() {

    fun getCompanyList() {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        // Companies are looked up for the warehouse id held in WmsPreference.
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        HttpManager.post(BaseDataRestfulMap.API_BASE_DATA_PDA_COMPANY, body)
                .subscribe(object : Subscriber<ResBaseModel<CompanyListModel>>() {
                    override fun onNext(model: ResBaseModel<CompanyListModel>?) {
                        view?.showLoading(false)
                        // setCompanyList is called only when data and a non-empty companys list
                        // are both present; otherwise the loading just closes.
                        if (null != model?.data?.companys && null != model.data && !model.data?.companys.isNullOrEmpty()) {
                            view?.setCompanyList(model.data?.companys!!)
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }
                }, CompanyListModel::class.java, ResBaseModel::class.java)
    }

    fun getSupplierList() {
        // Posts no body and shows no loading, and the raw response string is parsed by hand.
        HttpManager.post("/api/wms-ibd-hub/none/receipt/warehouse/vendor/list")
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {
                        // With Gson, asJsonObject throws IllegalStateException when the body is
                        // not a JSON object. A missing data field, or one that is not an array,
                        // skips the view. Otherwise toJsonListModel parses the same text into
                        // VendorBean items.
                        val element = JsonParser().parse(t)
                        val jsonObj = element.asJsonObject
                        if (jsonObj.has("data")) {
                            val elementData = jsonObj.get("data")
                            if (elementData.isJsonArray) {
                                val list = HttpResponseParser.toJsonListModel(t, VendorBean::class.java)
                                // An empty vendor list does not call setVendorList.
                                if (list.isNotEmpty()) {
                                    view?.setVendorList(list)
                                }
                            }
                        }
                    }

                    override fun onComplete() {

                    }

                    // Errors make no view call.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {

                    }

                })
    }

    /**
     * The params map is sent exactly as given; this presenter adds no fields and runs no checks.
     */
    fun createNoneReceipt(params: ArrayMap<String, Any?>) {
        view?.showLoading(true)
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/none/receipt/insert", body)
                .subscribe(object : Subscriber<NoneReceiptOrder>() {
                    override fun onNext(t: NoneReceiptOrder?) {
                        view?.showLoading(false)
                        // A null order only hides the loading; otherwise createSuccess gets the
                        // order the server returned.
                        if (null != t) {
                            view?.createSuccess(t)
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }
                }, NoneReceiptOrder::class.java)
    }
}
