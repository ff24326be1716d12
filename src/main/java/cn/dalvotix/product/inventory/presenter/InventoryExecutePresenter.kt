/*
 * Backs the scanning step of an inventory count. It first checks a scanned code against a company,
 * then posts the counted quantity of that SKU into an order. validSkuCode reports only through
 * validSku and setSkuInfo and never touches the loading indicator. confirmInventorySku shows the
 * indicator and, in each onNext or onError, ends in either insetSkuSuccess or insetSkuError. The
 * optional production date comes from the view rather than from the arguments.
 */
package cn.dalvotix.product.inventory.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.product.inventory.model.SkuInfo
import cn.dalvotix.product.inventory.view.InventoryExecuteView

class InventoryExecutePresenter<V : InventoryExecuteView> : BasePresenter<V>() {

    /**
     * One key carries the scanned value whether it is a SKU code or a barcode.
     */
    fun validSkuCode(skuCode: String, companyId: String) {
        val params = ArrayMap<String, Any?>()
        params["skuorbarcode"] = skuCode
        params["companyid"] = companyId
        val body = RequestBodyWrapper(params)
        // validSku(true) is sent before the request. Afterwards the view receives either
        // setSkuInfo or validSku(false), depending on the outcome.
        view?.validSku(true)
        HttpManager.post("/api/wms-ibd-hub/wskuorderdetailpda/getskuinfo", body)
                .subscribe(object : Subscriber<ResBaseModel<SkuInfo?>?>() {
                    override fun onNext(response: ResBaseModel<SkuInfo?>?) {
                        // All three conditions must hold. For example, code OK with null data
                        // still goes to validSku(false).
                        if (response != null && response.code == StatusCode.ERRORCODE_OK && response.data != null) {
                            view?.setSkuInfo(response.data!!)
                        } else {
                            view?.validSku(false)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.validSku(false)
                    }

                    override fun onComplete() {}
                }, SkuInfo::class.java, ResBaseModel::class.java)
    }

    fun confirmInventorySku(skuCode: String, qty: String, id: String) {
        val params = ArrayMap<String, Any?>()
        params["skucode"] = skuCode
        // The quantity stays the caller's string. It is not parsed or range-checked here.
        params["skuqty"] = qty
        params["skuorderid"] = id
        // TextUtils.isEmpty is true for null as well as "", so in both cases "produceddate" is
        // left out of the request instead of being sent blank.
        if(!TextUtils.isEmpty(view?.getDate())){
            params["produceddate"] = view?.getDate()
        }
        val body = RequestBodyWrapper(params)
        view?.showLoading(true)
        HttpManager.post("/api/wms-ibd-hub/wskuorderdetailpda/add", body)
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(response: String?) {
                        view?.showLoading(false)
                        // A response that cannot be parsed gives a null model and so leads to
                        // insetSkuError, the same as a non-OK code.
                        val model = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                        if (model != null && model.code == StatusCode.ERRORCODE_OK) {
                            view?.insetSkuSuccess()
                        } else {
                            view?.insetSkuError()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        view?.insetSkuError()
                    }

                    override fun onComplete() {}
                })
    }
}
