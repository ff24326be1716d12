/*
 * Supports the screen that creates an inventory order. It first loads the companies for the
 * warehouse stored in preferences, then posts a chosen company id and a comment to create the
 * order. Each request shows the view's loading indicator before posting and hides it in both
 * onNext and onError, so the indicator clears on success and on failure. A result reaches the view
 * only when it has usable content: a non-empty company list, or an order with a non-empty order
 * number. Otherwise the view sees only the loading change.
 */
package cn.dalvotix.product.inventory.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.product.inventory.model.InventoryOrderModel
import cn.dalvotix.product.inventory.view.InventoryCreateView
import cn.dalvotix.resource.constant.BaseDataRestfulMap
import cn.dalvotix.wms_native.basebean.CompanyListModel

class InventoryCreatePresenter<V : InventoryCreateView> : BasePresenter<V>() {

    fun getCompanyList() {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        // The warehouse id is read from WmsPreference each time the request is built, so the list
        // follows whatever value is stored at that moment.
        params["warehouseid"] = WmsPreference.instance().getWareHouseId()
        val body = RequestBodyWrapper(params)
        HttpManager.post(BaseDataRestfulMap.API_BASE_DATA_PDA_COMPANY, body)
                .subscribe(object : Subscriber<ResBaseModel<CompanyListModel?>?>() {
                    override fun onNext(model: ResBaseModel<CompanyListModel?>?) {
                        view?.showLoading(false)
                        // A null list and an empty list are treated alike, so setCompanyList is
                        // never given zero companies. The !! on the next line depends on this
                        // check.
                        if (model?.data?.companys != null && model.data?.companys?.isNotEmpty() == true) {
                            view?.setCompanyList(model.data?.companys!!)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {}
                }, CompanyListModel::class.java, ResBaseModel::class.java)
    }

    /**
     * Both arguments are sent unchanged as "companyid" and "comments", and an empty tips string is
     * posted as it is.
     */
    fun createInventoryOrder(companyId: String, tips: String) {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["companyid"] = companyId
        params["comments"] = tips
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/wskuorderpda/add", body)
                .subscribe(object : Subscriber<ResBaseModel<InventoryOrderModel?>?>() {
                    override fun onNext(model: ResBaseModel<InventoryOrderModel?>?) {
                        view?.showLoading(false)
                        // A response that has data but a null or empty orderno is dropped after
                        // the indicator hides, and createSuccess is not called.
                        if (model?.data != null && !TextUtils.isEmpty(model.data?.orderno)) {
                            view?.createSuccess(model.data!!)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {}
                }, InventoryOrderModel::class.java, ResBaseModel::class.java)
    }
}
