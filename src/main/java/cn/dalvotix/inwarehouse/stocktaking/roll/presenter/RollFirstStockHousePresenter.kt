/*
 * Looks up the SKU and its existing quantity at a location and hands the result to the view.
 * requestSkuInfoSecond posts the body built by getRequestParam, which reads the stock-take id,
 * location, SKU, first-count flag and date from the view. An empty SKU stops the call with a
 * toast, and no request is sent. A non-null reply goes to the view, while a null reply or an error
 * sets location status 4.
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

class RollFirstStockHousePresenter<V : RollStockTakeView> : RollStockTakePresenter<V>() {

    fun requestSkuInfoSecond() {
        getRequestParam()?.let {
            HttpManager.post("/api/wms-inv-center/stocktakedetail/getskuandexistqty",
                    it).subscribe(object : Subscriber<RollStockSkuModel>() {
                override fun onNext(model: RollStockSkuModel?) {
                    view?.showLoading(false)
                    if (model != null) {
                        view?.onRequestSkuInfoOk(model, false)
                    } else {
                        // A null body is handled like a failure, with the same location status 4
                        // that onError sets.
                        view?.setLocationStatus(4)
                    }
                }


                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.setLocationStatus(4)
                }

                override fun onComplete() {
                }

            }, RollStockSkuModel::class.java)

        }

    }

    private fun getRequestParam(): RequestBodyWrapper<*>? {
        // TextUtils.isEmpty is true for null, so a missing view also ends here with the toast and
        // no request.
        if (TextUtils.isEmpty(view?.getSkuCode())) {
            UiUtil.showToast(R.string.rolling_first_take_task_tips_no_sku)
            return null
        }
        // Values are typed Any? because each getter is reached through the nullable view.
        val params = ArrayMap<String, Any?>()
        params["stocktakeid"] = view?.getStockTakeId()

        params["locationcode"] = view?.getLocation()

        params["skucode"] = view?.getSkuCode()

        params["isfirst"] = view?.getIsFirstStock()

        params["productdate"] = view?.getDate()

        return RequestBodyWrapper(params)
    }
}
