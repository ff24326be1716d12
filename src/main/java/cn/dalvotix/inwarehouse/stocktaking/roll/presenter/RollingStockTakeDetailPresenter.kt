/*
 * Presenter for the roll stocktake detail screen, reporting every result to
 * IRollingDetailListView. It handles paged detail lists, the second-take to-do list, a local
 * filter dialog, quantity correction, building and executing the adjustment, and moving the task
 * to the second take. Each network call wraps an ArrayMap in RequestBodyWrapper, posts it through
 * HttpManager and shows loading before sending. Quantity correction follows the same
 * specification-check path as execution: the error code opens a confirm dialog, which retries the
 * call with isVerifySpec false.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.presenter

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollExcuteAdjustModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockDetailModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollToSecondTakeModel
import cn.dalvotix.inwarehouse.stocktaking.roll.constant.RollStockTakeConstant
import cn.dalvotix.inwarehouse.stocktaking.roll.view.IRollingDetailListView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms_native.basebean.BaseItemModel

class RollingStockTakeDetailPresenter<T> : BasePresenter<IRollingDetailListView>() {
    /**
     * The status filter is left out when it is null or equal to ROLL_DEATIL_STATUS_ALL, so an
     * "all" request is unfiltered. pageIndex is sent unchanged, and the page base is decided by
     * the server.
     */
    fun getRollTaskList(stockTakeId: String, status: Int?, isFirst: Boolean, pageIndex: Int) {
        view?.showLoading()
        val arrayMap: MutableMap<String, Any?> = ArrayMap()
        arrayMap["stocktakeid"] = stockTakeId
        arrayMap["isfirst"] = isFirst
        arrayMap["pageindex"] = pageIndex
        if (null != status && status != RollStockTakeConstant.ROLL_DEATIL_STATUS_ALL) {
            arrayMap["status"] = status
        }

        val requestBody: RequestBodyWrapper<*> = RequestBodyWrapper(arrayMap)
        HttpManager.post("/api/wms-inv-center/stocktakedetail/getrolldetails", requestBody).subscribe(object : Subscriber<RollStockTaskModel>() {

            override fun onComplete() {}

            override fun onNext(response: RollStockTaskModel?) {
                view?.hideLoading()
                if (response != null) {
                    view?.onGetDetailListSuccess(response)
                } else {
                    view?.onGetDetailListError()
                }
            }

            // Errors clear the loading state and, like a null payload, reach onGetDetailListError.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.hideLoading()
                view?.onGetDetailListError()
            }
        }, RollStockTaskModel::class.java)
    }

    /**
     * Only a non-null response reaches onExcuteAdjustSuccess. A null response or an error just
     * hides loading, and the view gets no callback.
     */
    fun excuteRollAdjustment(stockTakeId: String) {
        view?.showLoading()
        val arrayMap: MutableMap<String, Any?> = ArrayMap()
        arrayMap["stocktakeid"] = stockTakeId
        val requestBody: RequestBodyWrapper<*> = RequestBodyWrapper(arrayMap)
        HttpManager.post("/api/wms-inv-center/stocktakedetail/pdabuildandexecadjustment", requestBody).subscribe(object : Subscriber<RollExcuteAdjustModel>() {

            override fun onComplete() {}

            override fun onNext(response: RollExcuteAdjustModel?) {
                view?.hideLoading()
                if (response != null) {
                    view?.onExcuteAdjustSuccess(response)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.hideLoading()
            }
        }, RollExcuteAdjustModel::class.java)
    }

    /**
     * Fetches the first-release details page by page. As with the adjustment call, a null response
     * or an error only hides loading.
     */
    fun getRollSecondTakeToDoList(stockTakeId: String, pageIndex: Int) {
        view?.showLoading()
        val arrayMap: MutableMap<String, Any?> = ArrayMap()
        arrayMap["stocktakeid"] = stockTakeId
        arrayMap["pageindex"] = pageIndex
        val requestBody: RequestBodyWrapper<*> = RequestBodyWrapper(arrayMap)
        HttpManager.post("/api/wms-inv-center/stocktakedetail/getrollfirstreleasedetails", requestBody).subscribe(object : Subscriber<RollStockTaskModel>() {

            override fun onComplete() {}

            override fun onNext(response: RollStockTaskModel?) {
                view?.hideLoading()
                if (response != null) {
                    view?.onGetSecondTakeListSuccess(response)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.hideLoading()
            }
        }, RollStockTaskModel::class.java)
    }

    /**
     * Builds one label per item, in the same order as datas. A null name becomes "", so the list
     * positions still match datas.
     */
    fun showFilterDialog(ctx: Context, datas: List<BaseItemModel>, listener: BaseBottomSheetView) {
        val filterData: MutableList<String> = java.util.ArrayList()
        for (item in datas) {
            filterData.add(item.name ?: "")
        }
        val dialog = BaseCheckDialog(ctx, listener, filterData as List<String?>)
        dialog.notifyDataSetChanged(filterData)
        dialog.setTitle(ctx.getString(R.string.rolling_detail_list_filter_title))
        dialog.show()
    }

    /**
     * The reply is read as a raw String and parsed here, so success depends on the body's code
     * field rather than on a typed payload.
     */
    fun correctQty(model: RollStockDetailModel, qty: String, isFirst: Boolean, isVerifySpec: Boolean?) {
        view?.showLoading()
        val arrayMap: MutableMap<String, Any?> = ArrayMap()
        arrayMap["id"] = model.id
        arrayMap["qtyactual"] = qty
        arrayMap["isfirst"] = isFirst
        isVerifySpec?.let {
            arrayMap["isverifyspec"] = it
        }
        val requestBody: RequestBodyWrapper<*> = RequestBodyWrapper(arrayMap)
        HttpManager.post("/api/wms-inv-center/stocktakedetail/padsetqtyactual", requestBody).subscribe(object : Subscriber<String>() {
            override fun onComplete() {
            }

            override fun onNext(t: String?) {
                view?.hideLoading()
                // The parse result may be null, for example when the body cannot be parsed. That
                // case falls through with no view callback.
                val dataModel = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                // Any code other than ERRORCODE_OK ends after hiding loading and never calls
                // correctQtySuccess.
                if (dataModel != null && dataModel.code == StatusCode.ERRORCODE_OK) {
                    view?.correctQtySuccess()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // On the specification code, loading stays visible while the dialog is open. The
                // dialog's buttons then either hide it or start the retry.
                if (errModel?.code == StatusCode.ERRORCODE_SPECIFICATION) {
                    showConfirmDialog(errModel, model, qty, isFirst)
                } else {
                    UiUtil.showToast(errModel?.message)
                    view?.hideLoading()
                }
            }
        }, false)
    }

    /**
     * The same TYPE_CHECK dialog as in execution. Cancel only hides loading and sends no error
     * callback to the view.
     */
    private fun showConfirmDialog(errModel: BaseDataModel?, model: RollStockDetailModel, qty: String, isFirst: Boolean) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errModel?.message)
        dialog.arguments = bundle
        // Needs a non-null view whose ctx is an AppCompatActivity, otherwise no dialog is shown.
        val activity = view?.getCtx() as? AppCompatActivity ?: return
        // Confirm calls correctQty again with the same model, qty and isFirst, but with
        // isVerifySpec false.
        dialog.display(activity.supportFragmentManager)
        .setCancelClick { view?.hideLoading() }.
        setConfirmClick { correctQty(model, qty, isFirst, false) }
    }

    /**
     * The button is made unclickable for the whole request so that repeated taps cannot send
     * duplicate posts. It is made clickable again in onNext or onError, but only while a view is
     * attached.
     */
    fun toSecondTakeRequest(stockTakeId: String?, btn: TextView) {
        val arrayMap: MutableMap<String, Any?> = ArrayMap()
        arrayMap["stocktakeid"] = stockTakeId
        val requestBody: RequestBodyWrapper<*> = RequestBodyWrapper(arrayMap)
        view?.showLoading()
        btn.isClickable = false
        HttpManager.post("/api/wms-inv-center/stocktakedetail/tosecondrollstocktake", requestBody).subscribe(object : Subscriber<RollToSecondTakeModel>() {
            override fun onComplete() {
            }

            override fun onNext(response: RollToSecondTakeModel?) {
                view?.hideLoading()
                if (view != null) {
                    btn.isClickable = true
                }
                if (response != null) {
                    // For example, secondreleasecount 3 calls toSecondSuccess, while 0 shows the
                    // "release null" toast. A null response only restores loading and the button.
                    if (response.secondreleasecount > 0) {
                        view?.toSecondSuccess()
                    } else {
                        UiUtil.showToast(R.string.rolling_release_null_tips)
                    }
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.hideLoading()
                if (view != null) {
                    btn.isClickable = true
                }
            }
        }, RollToSecondTakeModel::class.java)
    }
}
