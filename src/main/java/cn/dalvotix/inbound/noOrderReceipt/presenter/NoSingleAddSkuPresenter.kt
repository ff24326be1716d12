/*
 * Drives the screen that adds a SKU to a no-order receipt. validSku posts the typed code together
 * with the receipt's id, pono and companyid to a check endpoint and hands the returned SKU to the
 * view. updateSku validates a quantity and posts it along with the SKU data that the view returns
 * from getSkuInfo. Both requests read the order back from the view while building their
 * parameters, so the view should already hold the order before either call.
 */
package cn.dalvotix.inbound.noOrderReceipt.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptSku
import cn.dalvotix.inbound.noOrderReceipt.view.NoSingleAddSkuView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil

import java.math.BigDecimal

class NoSingleAddSkuPresenter<V : NoSingleAddSkuView> : BasePresenter<V>() {

    //校验商品编码
    fun validSku(skuCode: String) {
        // An empty code shows a hint toast and sends no request.
        if (TextUtils.isEmpty(skuCode)) {
            UiUtil.showToast(R.string.stock_search_goods_input_hint)
            return
        }
        // validSkuLoading is the only view call made before the request. Success then calls
        // setSkuInfo and an error calls validError.
        view?.validSkuLoading()
        val body = RequestBodyWrapper(getValidSkuParam(skuCode))
        HttpManager.post("/api/wms-ibd-hub/none/receipt/detail/checksku", body)
                .subscribe(object : Subscriber<NoneReceiptSku>() {
                    override fun onNext(t: NoneReceiptSku?) {
                        // A null SKU in the response calls nothing on the view.
                        t?.let {
                            view?.setSkuInfo(it)
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.validError()
                    }
                }, NoneReceiptSku::class.java)
    }

    private fun getValidSkuParam(skuCode: String): ArrayMap<String, Any?> {
        // A missing view or order sends empty strings for id, pono and companyid rather than
        // nulls.
        val order = view?.getOrderInfo()
        val params = ArrayMap<String, Any?>()
        params["id"] = order?.id ?: ""
        params["pono"] = order?.pono ?: ""
        params["skucode"] = skuCode
        params["companyid"] = order?.companyid ?: ""
        return params
    }

    //商品数量
    fun updateSku(count: String, receipted: String) {
        if (TextUtils.isEmpty(count)) {
            UiUtil.showToast(R.string.inbound_input_number)
            return
        }
        dealCount(count, receipted)
    }

    private fun dealCount(count: String, receipted: String) {
        // A count that simpleValidNum rejects ends here with no toast and no request.
        if (NumberUtils.simpleValidNum(count)) {
            val countNew = NumberUtils.formatInputNumber(count)
            // Only a formatted value equal to "0" is refused at this step.
            if ("0" == countNew) {
                UiUtil.showToast(R.string.num_error)
                return
            }
            val order = view?.getOrderInfo()
            val pono = order?.pono
            // The 10000 cap applies only when the order has no pono. With a pono, any accepted
            // count is sent.
            if (TextUtils.isEmpty(pono)) {
                // Adds the new count to the quantity already received. For example, 9990 received
                // plus 10 gives 10000 and is refused, while plus 9 gives 9999 and is sent.
                // receipted must parse as a decimal, or BigDecimal throws NumberFormatException.
                val total = BigDecimal(countNew).add(BigDecimal(receipted))
                if (total >= BigDecimal(10000)) {
                    UiUtil.showToast(R.string.wms_input_sku_count_10000)
                    return
                } else {
                    requestUpdate(countNew)
                    return
                }
            } else {
                requestUpdate(countNew)
                return
            }
        }
    }

    private fun requestUpdate(count: String) {
        view?.showLoading(true)
        val body = RequestBodyWrapper(getUpdateParam(count))
        HttpManager.post("/api/wms-ibd-hub/none/receipt/detail/receipt", body)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {
                        view?.showLoading(false)
                        // The raw body is parsed as a ResBaseModel. Only a non-null model whose
                        // code equals ERRORCODE_OK calls updateSuccess; other codes only hide the
                        // loading.
                        val model = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        if (null != model && StatusCode.ERRORCODE_OK == model.code) {
                            view?.updateSuccess()
                        }
                    }

                    override fun onComplete() {

                    }

                    // A failure only hides the loading; nothing else is reported from here.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }
                })
    }

    private fun getUpdateParam(count: String): ArrayMap<String, Any?> {
        val order = view?.getOrderInfo()
        val sku = view?.getSkuInfo()
        val params = ArrayMap<String, Any?>()
        // receiptid takes the order id and falls back to an empty string.
        params["receiptid"] = order?.id ?: ""
        params["pono"] = order?.pono ?: ""
        params["skucode"] = sku?.skucode
        params["skuname"] = sku?.skuname
        params["skuspec"] = sku?.skuspec
        params["skuunit"] = sku?.skuunit
        // An empty or null detail id is sent as an empty string; otherwise the id from the checked
        // SKU is sent.
        if (TextUtils.isEmpty(sku?.id)) {
            params["receiptdetailid"] = ""
        } else {
            params["receiptdetailid"] = sku?.id ?: null
        }
        // receivedqty carries the formatted count alone, not its sum with receipted.
        params["receivedqty"] = count
        return params
    }
}
