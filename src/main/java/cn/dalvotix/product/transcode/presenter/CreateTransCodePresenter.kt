/*
 * Builds a new transcode order from the view's inputs and posts it to the server. While the
 * request runs, the view's loading indicator and button state are updated. The map always carries
 * comments and company id, and the workshop keys it adds depend on whether the view reports a
 * fresh market type. On success the returned order goes back to the view, and on error the view is
 * restored so the user can retry.
 */
package cn.dalvotix.product.transcode.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.product.transcode.bean.TransCodeOrderBean
import cn.dalvotix.product.transcode.view.CreateTransCodeView

class CreateTransCodePresenter<V : CreateTransCodeView> : BasePresenter<V>() {

    fun createTransCode() {
        val map = ArrayMap<String, Any?>()
        map["comments"] = view?.getComments()
        map["companyid"] = view?.getCompanyId()
        // Uses view!!, so calling this with no view attached throws. A fresh market type sends
        // separate out and in workshop keys, and any other type sends a single workshopcode. Each
        // workshop key is added only when its code is non-empty.
        if (view!!.isFreshMarketType()) {
            if (!TextUtils.isEmpty(view?.getWorkShopCode())) {
                map["outworkshopcode"] = view?.getWorkShopCode()
            }
            if (!TextUtils.isEmpty(view?.getInWorkShopCode())) {
                map["inworkshopcode"] = view?.getInWorkShopCode()
            }
        } else {
            if (!TextUtils.isEmpty(view?.getWorkShopCode())) {
                map["workshopcode"] = view?.getWorkShopCode()
            }
        }
        val requestBody = RequestBodyWrapper(map)
        view?.showLoading(true)
        // The button is re-enabled only in onError, so after a successful create it stays
        // disabled.
        view?.setBtnClickable(false)
        HttpManager.post("/api/wms-inv-center/transcode/buildtranscode", requestBody)
                .subscribe(object : Subscriber<TransCodeOrderBean>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        view?.setBtnClickable(true)
                    }

                    override fun onNext(t: TransCodeOrderBean?) {
                        view?.showLoading(false)
                        t?.let { view?.createSuccess(it) }
                    }

                    override fun onComplete() {
                    }
                }, TransCodeOrderBean::class.java)
    }
}
