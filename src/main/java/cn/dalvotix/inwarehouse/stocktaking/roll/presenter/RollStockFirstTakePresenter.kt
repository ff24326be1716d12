/*
 * Fetches the SKU and its existing quantity for a location and shows the outcome on the date field
 * or the SKU field. requestSkuInfoSecond posts the body from getRequestParam, which reads the
 * stock-take id, location, SKU, first-count flag and date from the view. When the SKU is empty,
 * getRequestParam shows a toast and returns null, so no request is made. hasDate picks which field
 * gets the status.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockSkuModel
import cn.dalvotix.inwarehouse.stocktaking.roll.view.RollStockTakeView
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

class RollStockFirstTakePresenter<V : RollStockTakeView> : RollStockTakePresenter<V>() {
    fun requestSkuInfoSecond(hasDate: Boolean) {
        getRequestParam()?.let {
            HttpManager.post("/api/wms-inv-center/stocktakedetail/getskuandexistqty",
                    it).subscribe(object : Subscriber<RollStockSkuModel>() {
                override fun onNext(model: RollStockSkuModel?) {
                    view?.showLoading(false)
                    if (model != null) {
                        // With hasDate, a hit sets date status 3 before the model is handed over.
                        // Without it, the SKU status stays unchanged on success.
                        if (hasDate)
                            view?.setDateStatus(3)
                        view?.onRequestSkuInfoOk(model, false)
                    } else {
                        // A null body is routed like an error: status 4 goes on the date when
                        // hasDate is true, else on the SKU.
                        if (hasDate)
                            view?.setDateStatus(4)
                        else
                            view?.setSkuStatus(4)
                    }

                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    if (hasDate)
                        view?.setDateStatus(4)
                    else
                        view?.setSkuStatus(4)
                }

                override fun onComplete() {
                }

            }, RollStockSkuModel::class.java)

        }

    }

    private fun getRequestParam(): RequestBodyWrapper<*>? {
        // The SKU check runs before any parameter is read, and a null view fails it too.
        if (TextUtils.isEmpty(view?.getSkuCode())) {
            UiUtil.showToast(R.string.rolling_first_take_task_tips_no_sku)
            return null
        }
        val params = ArrayMap<String, Any?>()
        params["stocktakeid"] = view?.getStockTakeId()

        params["locationcode"] = view?.getLocation()

        params["skucode"] = view?.getSkuCode()

        params["isfirst"] = view?.getIsFirstStock()

        params["productdate"] = view?.getDate()

        return RequestBodyWrapper(params)
    }
}
