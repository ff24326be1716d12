/*
 * Loads the companies of the current warehouse and creates a new price tag order for a chosen
 * company, with a comment. Both requests show loading before posting and hide it in onNext and in
 * onError, so the indicator is cleared whatever the outcome. On success the view receives either
 * the company list or the created PriceTagOrder, and a rejected creation is reported with a toast.
 */
package cn.dalvotix.store.pricetag.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.resource.constant.BaseDataRestfulMap
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.bean.PriceTagOrder
import cn.dalvotix.store.pricetag.view.PriceTagCreateView
import cn.dalvotix.wms_native.basebean.CompanyListModel

class PriceTagCreatePresenter<V : PriceTagCreateView> : BasePresenter<V>() {


    fun getCompanyList() {
        view?.showLoading(true)
        val pramaMap = ArrayMap<String, Any>()
        // The company list is limited to the warehouse id stored in WmsPreference, which is read
        // each time the request is built.
        pramaMap["warehouseid"] = WmsPreference.instance().wareHouseId
        val params = RequestBodyWrapper(pramaMap)

        HttpManager.post(BaseDataRestfulMap.API_BASE_DATA_PDA_COMPANY, params)
                .subscribe(object : Subscriber<ResBaseModel<CompanyListModel>>() {
                    override fun onNext(response: ResBaseModel<CompanyListModel>?) {
                        view?.showLoading(false)
                        val list = response?.data?.companys
                        // The view is updated only for a non-empty list, so an empty or missing
                        // list leaves whatever the view already shows.
                        if (list != null && !list.isNullOrEmpty() && response != null && response.data != null) {
                            view?.setCompanyList(response.data.companys)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }
                }, CompanyListModel::class.java, ResBaseModel::class.java)
    }


    fun createPriceTagOrder(companyId: String, comment: String) {
        view?.showLoading(true)

        val pramaMap = ArrayMap<String, Any>()
        pramaMap["companyid"] = companyId
        pramaMap["comments"] = comment
        val params = RequestBodyWrapper(pramaMap)

        HttpManager.post("/api/wms-inv-center/pricetag/buildpricetag", params)
                .subscribe(object : Subscriber<PriceTagOrder>() {
                    override fun onNext(response: PriceTagOrder?) {
                        view?.showLoading(false)
                        // Only a result of exactly 1 counts as created, so any other value, or a
                        // null response, leads to the error toast.
                        if (response != null && response.result == 1) {
                            view?.createSuccess(response)
                        } else {
                            UiUtil.showToast(R.string.store_create_price_tag_error)
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // On a transport failure only the loading state is cleared, and no toast
                        // is shown here, unlike the rejected-result path above.
                        view?.showLoading(false)
                    }

                }, PriceTagOrder::class.java)


    }


}
