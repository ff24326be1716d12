/*
 * Sends stock queries and the stocktake-period check to the server and reports the outcome to the
 * attached StockSearchView. requestListDetail builds a search request from the stored warehouse id
 * and the caller's filters, posts it, and hands the parsed page back with its page index, or
 * signals a search error. checkIsDuringInventory shows loading, posts an empty body, parses the
 * string reply as a BaseResponse and forwards its data together with the caller's flag. Every view
 * call goes through view?, so callbacks are skipped while no view is attached.
 */
package cn.dalvotix.inwarehouse.stock.presenter

import android.content.Context
import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stock.bean.StockSearchData
import cn.dalvotix.inwarehouse.stock.bean.StockSearchReq
import cn.dalvotix.inwarehouse.stock.constant.StockSearchRestfulMap
import cn.dalvotix.inwarehouse.stock.view.StockSearchView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.BaseResponse
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

import com.google.gson.Gson

class StockSearchPresenter<T> : BasePresenter<StockSearchView>() {

    fun requestListDetail(pageIndex: Int, skuCode: String, stockSearchStorage: String?, lpnNo: String?, skuName: String) {
        val searchReq = StockSearchReq()
        // The warehouse id is read from WmsPreference, not from the caller, so each search is
        // scoped to the stored warehouse.
        searchReq.warehouseid = WmsPreference.instance().getWareHouseId()
        searchReq.pageindex = pageIndex
        searchReq.skuname = skuName
        searchReq.skucode = skuCode
        // Empty or null storage and LPN filters are never copied into the request; those fields
        // keep whatever StockSearchReq defaults them to.
        if (!TextUtils.isEmpty(stockSearchStorage)) {
            searchReq.locationcode = stockSearchStorage
        }
        if (!TextUtils.isEmpty(lpnNo)) {
            searchReq.lpncode = lpnNo
        }

        val body = RequestBodyWrapper<StockSearchReq>(searchReq)
        HttpManager.post(StockSearchRestfulMap.STOCK_SEARCH_DETAILS, body)
                .subscribe(object : Subscriber<StockSearchData>() {
                    override fun onNext(model: StockSearchData?) {
                        if (model != null) {
                            // The result is paired with the pageIndex captured from this call.
                            view?.onSearchListResult(model, pageIndex)
                        } else {
                            // A null model goes through onError, so the view gets the same
                            // onSearchErrorResult as a failed request; the message text is only
                            // resolved when the view is a Context.
                            val msg = view as? Context
                            onError(Throwable(msg?.getString(R.string.default_error_msg)), null)
                            view?.closeLoading()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.onSearchErrorResult()
                    }

                    override fun onComplete() {
                    }
                }, StockSearchData::class.java)
    }

    /**
     * isPeriod is not sent to the server; it is only passed through to isStockPeriod with the
     * reply's data.
     */
    fun checkIsDuringInventory(isPeriod: Boolean) {

        view?.showLoading()

        val params = ArrayMap<String, Any>()
        // An empty map is posted, so the check sends no parameters.
        val body = RequestBodyWrapper(params)
        HttpManager.post("api/wms-inv-center/stocktakebatchweb/isstocktakeperiod", body).subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                view?.closeLoading()

                try {
                    // The reply arrives as a String and is parsed here into BaseResponse.
                    val model = Gson().fromJson(t, BaseResponse::class.java)
                    // Only a reply whose code equals ERRORCODE_OK reaches isStockPeriod; a null
                    // parse or any other code just ends loading.
                    if (model != null && model.code == StatusCode.ERRORCODE_OK) {
                        view?.isStockPeriod(isPeriod, model.data)
                    } else {
                        view?.closeLoading()
                    }

                } catch (e: Exception) {
                }

            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.closeLoading()
            }

            override fun onComplete() {
            }
        })


    }
}
