/*
 * Loads the rolling stocktake order list for the current warehouse and user and passes it to the
 * attached IRollStockTakeView. requestData shows loading, posts both IDs read from WmsPreference,
 * and the subscriber hides loading on success and on error.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderListBean
import cn.dalvotix.inwarehouse.stocktaking.roll.view.IRollStockTakeView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

class RollingStockTakeListPresenter<T> : BasePresenter<IRollStockTakeView>() {

    fun requestData() {
        getView()?.showLoading()
        val params = ArrayMap<String, Any>()
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        params["loginuser"] = WmsPreference.instance().userId
        HttpManager.post("/api/wms-inv-center/stocktake/getrollstocktakes", RequestBodyWrapper(params)).subscribe(object : Subscriber<RollStockOrderListBean>() {
            override fun onNext(model: RollStockOrderListBean?) {
                getView()?.hideLoading()
                // A null body still clears loading but never reaches onLoadDataComplete, so the
                // view's list is not updated.
                model?.let {
                    getView()?.onLoadDataComplete(model)
                }
            }

            // Errors only clear loading, because this view has no error callback.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                getView()?.hideLoading()
            }

            override fun onComplete() {
            }


        }, RollStockOrderListBean::class.java)

    }

}
