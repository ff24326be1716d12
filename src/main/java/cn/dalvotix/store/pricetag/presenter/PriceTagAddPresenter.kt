/*
 * Sends the two requests behind adding a SKU to a price tag order: a lookup of a SKU within a
 * company, and a request that attaches the SKU to an existing order. Each method puts its form
 * fields in an ArrayMap, wraps them in RequestBodyWrapper, posts them with HttpManager and hands
 * the parsed result back to the view from the subscriber callbacks. A lookup always ends in either
 * setSkuInfo or getSkuInfoError. An add can end in a confirmation dialog instead of success, and
 * its confirm flag is sent with the request as isupdate.
 */
package cn.dalvotix.store.pricetag.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.bean.PriceTagSkuInfo
import cn.dalvotix.store.pricetag.view.PriceTagAddView

/**
 * Every view call goes through ?., so a response that arrives after the view
 * is detached is dropped.
 */
class PriceTagAddPresenter<V : PriceTagAddView> : BasePresenter<V>() {

    fun getSkuInfo(companyId: String, skuCode: String) {
        // An empty or null code stops here with a toast, before the loading state is shown and
        // before any request is made.
        if (TextUtils.isEmpty(skuCode)) {
            UiUtil.showToast(R.string.store_input_sku_code)
            return
        }
        val pramaMap = ArrayMap<String, Any>()
        pramaMap["companyid"] = companyId
        pramaMap["skucodeorbar"] = skuCode
        val params = RequestBodyWrapper(pramaMap)
        // Loading is signalled only after the input check passes, and both callbacks below end it
        // by calling setSkuInfo or getSkuInfoError.
        view?.getSkuInfoLoading()
        HttpManager.post("/api/wms-inv-center/pricetagdetail/getskuinfo", params)
                .subscribe(object : Subscriber<PriceTagSkuInfo>() {
                    override fun onNext(response: PriceTagSkuInfo?) {
                        // A null body is treated the same as a network error.
                        if (response != null) {
                            view?.setSkuInfo(response)
                        } else {
                            view?.getSkuInfoError()
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.getSkuInfoError()
                    }
                }, PriceTagSkuInfo::class.java)

    }


    /**
     * skuCode is not checked for emptiness here as it is in getSkuInfo, so an empty value is sent
     * as is.
     */
    fun addSku(companyId: String, priceTagId: String, priceTagNo: String, skuCode: String, confirm: Boolean) {
        view?.showLoading(true)
        val pramaMap = ArrayMap<String, Any>()
        pramaMap["companyid"] = companyId
        pramaMap["originskucode"] = skuCode
        pramaMap["pricetagid"] = priceTagId
        pramaMap["pricetagno"] = priceTagNo
        pramaMap["isupdate"] = confirm
        val params = RequestBodyWrapper(pramaMap)

        HttpManager.post("/api/wms-inv-center/pricetagdetail/buildpricetagdetail", params)
                .subscribe(object : Subscriber<SimpleResultModel>() {
                    override fun onNext(response: SimpleResultModel?) {
                        view?.showLoading(false)
                        // Any other result code, or a null response, only hides the loading state
                        // and shows nothing more to the user.
                        if (response != null && response.isOK()) {
                            view?.addSuccess()
                        } else {
                            val code = response?.result
                            // this result code asks the user to confirm overwriting the existing entry
                            if (code != null && code == 118110006) {
                                view?.showConfirmDialog()
                            }
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // A network or parse failure hides the loading indicator and passes
                        // nothing else to the view.
                        view?.showLoading(false)
                    }
                }, SimpleResultModel::class.java)
    }
}
