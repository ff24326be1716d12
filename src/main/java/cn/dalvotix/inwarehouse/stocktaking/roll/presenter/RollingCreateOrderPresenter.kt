/*
 * Creates a new rolling stock-take order and passes the returned task model to the view. The body
 * combines the warehouse and user from stored preferences with the company and an optional
 * workshop taken from the view's parameter map. The loader is shown before the post and hidden on
 * both result and error. Only a non-null result reaches onCreateOrderSuccess.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.view.IRollCreateOrderView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

/**
 * description  创建滚动盘点单
 */
class RollingCreateOrderPresenter<V : IRollCreateOrderView> : BasePresenter<V>() {

    fun createRollingOrder() {
        view?.showLoading(true)
        HttpManager.post("/api/wms-inv-center/stocktake/addrollstocktake", getRequestBody())
                .subscribe(object : Subscriber<RollStockTaskModel>() {
                    override fun onNext(model: RollStockTaskModel?) {
                        view?.showLoading(false)
                        if (model != null) {
                            view?.onCreateOrderSuccess(model)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }
                }, RollStockTaskModel::class.java)
    }

    /**
     * companyid is always sent, and is null when the view's map lacks it. workshopcode is added
     * only when non-empty. getParam() is called for each lookup, so the map is read up to three
     * times.
     */
    private fun getRequestBody(): RequestBodyWrapper<*> {
        val params = ArrayMap<String, Any?>()
        params["warehouseid"] = WmsPreference.instance().getWareHouseId()
        params["loginuser"] = WmsPreference.instance().userId
        params["companyid"] = view?.getParam()?.get("companyid")
        if (!TextUtils.isEmpty(view?.getParam()?.get("workshopcode"))) {
            params["workshopcode"] = view?.getParam()?.get("workshopcode")
        }
        return RequestBodyWrapper(params)
    }
}
