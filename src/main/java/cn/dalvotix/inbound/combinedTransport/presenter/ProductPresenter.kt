/*
 * Backs the per-carton product screen: it fetches a carton's product detail, submits a receipt,
 * and hands product-code checks to ValidProductUtil, reporting results to a ProductView. The fetch
 * uses a typed ResBaseModel<ProductListRes> subscriber and reports both success and failure. The
 * submit receives the raw response string, parses it only to compare the status code, and notifies
 * the view only on success. No state is held between calls.
 */
package cn.dalvotix.inbound.combinedTransport.presenter

import cn.dalvotix.inbound.combinedTransport.bean.ProductListReq
import cn.dalvotix.inbound.combinedTransport.bean.ProductListRes
import cn.dalvotix.inbound.combinedTransport.bean.SubmitReq
import cn.dalvotix.inbound.combinedTransport.view.ProductView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.validsku.ValidProductUtil

class ProductPresenter<V : ProductView> : BasePresenter<V>() {

    fun getProductInfo(request: ProductListReq) {
        // Shown before the request is sent, so the view can show progress until setProductData or
        // getProductDataError follows.
        view?.loading()
        HttpManager.post("/api/wms-ibd-hub/boxreceipt/getcartondetailbycartonid", RequestBodyWrapper(request))
                .subscribe(object : Subscriber<ResBaseModel<ProductListRes>?>() {
                    override fun onNext(t: ResBaseModel<ProductListRes>?) {
                        // Success requires StatusCode.ERRORCODE_OK; a null response or any other
                        // code is reported the same way as a failed request.
                        if (t?.code == StatusCode.ERRORCODE_OK) view?.setProductData(t?.data!!) else view?.getProductDataError()
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.getProductDataError()
                    }

                    override fun onComplete() {

                    }

                }, ProductListRes::class.java, ResBaseModel::class.java)
    }

    /**
     * 单箱单品提交收货
     */
    fun submit(request: SubmitReq) {
        // No loading state is shown here, and the view hears only about success.
        HttpManager.post("/api/wms-ibd-hub/boxreceipt/receipt", RequestBodyWrapper(request))
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(t: String?) {
                        // Parsed into an untyped ResBaseModel just to read the code; the response
                        // payload is not used.
                        val response: ResBaseModel<*>? = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        if (response?.code == StatusCode.ERRORCODE_OK) {
                            view?.submitSuccess()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                    override fun onComplete() {
                    }

                })
    }

    fun validProduct(code: String) {
        // Requires the view to be non-null: the !! operator throws NullPointerException otherwise,
        // whereas the ?. calls elsewhere are simply skipped. The view itself is passed to
        // ValidProductUtil.
        ValidProductUtil.validProductByCode(code, view!!)
    }

}
