/*
 * Asks the server whether a scanned barcode belongs to a valid product and reports the answer to a
 * ValidProductView. Both overloads post the barcode under the "barcode" key to the same endpoint.
 * They differ only in the success test: one requires the returned skucode to equal the expected
 * SKU, and the other only requires it to be non-empty. Each call issues its own request. On
 * success the view receives the parsed response, and on failure it receives a message.
 */
package cn.dalvotix.libbase.validsku

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber

object ValidProductUtil {

    private const val PARAM_BAR_CODE = "barcode"
    private const val API_VALID_PRODUCT = "/api/wms-mst-hub/skushop/judeskuvalidity"


    // 如果扫描的条码和商品一致，则是有效商品；否则无效
    @JvmStatic
    fun validProductByCode(code: String, view: ValidProductView, skuCode: String) {
        var params = ArrayMap<String, Any>()
        // The body carries only this key, and the code is sent exactly as given.
        params[PARAM_BAR_CODE] = code
        val body = RequestBodyWrapper(params)
        HttpManager
                .post(API_VALID_PRODUCT, body)
                .subscribe(object : Subscriber<ResBaseModel<ValidProductResponse>>() {

                    override fun onNext(response: ResBaseModel<ValidProductResponse>?) {
                        // A null response or null data falls through to the same error as a
                        // mismatched SKU.
                        if (response != null && response.data != null) {
                            val data = response.data!!
                            // 必须要有商品编码
                            if (!TextUtils.isEmpty(data.skucode) && data.skucode == skuCode) {
                                view.validProductSuccess(data)
                                return
                            }
                        }
                        // Example: a response with skucode "A1" when skuCode is "B2" skips the
                        // success branch and reports this string resource.
                        val msg = YHWMSApplication.getInstance().getString(R.string.product_num_error)
                        view.validProductError(msg)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // Request or parsing failures report an empty message rather than the
                        // product_num_error text used above.
                        view.validProductError("")
                    }

                    // Nothing happens here, because onNext and onError already report every
                    // outcome.
                    override fun onComplete() {}
                }, ValidProductResponse::class.java, ResBaseModel::class.java)

    }

    // 仅判断是否商品有效
    @JvmStatic
    fun validProductByCode(code: String, view: ValidProductView) {
        var params = ArrayMap<String, Any>()
        params[PARAM_BAR_CODE] = code
        val body = RequestBodyWrapper(params)
        HttpManager
                .post(API_VALID_PRODUCT, body)
                .subscribe(object : Subscriber<ResBaseModel<ValidProductResponse>>() {

                    override fun onNext(response: ResBaseModel<ValidProductResponse>?) {
                        if (response != null && response.data != null) {
                            val data = response.data!!
                            // 必须要有商品编码
                            if (!TextUtils.isEmpty(data.skucode)) {
                                view.validProductSuccess(data)
                                return
                            }
                        }
                        val msg = YHWMSApplication.getInstance().getString(R.string.product_num_error)
                        view.validProductError(msg)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view.validProductError("")
                    }

                    override fun onComplete() {}
                }, ValidProductResponse::class.java, ResBaseModel::class.java)

    }
}
