/*
 * Presenter for the second-take roll stocktake screen. It fetches a roll stocktake task by id and
 * posts single count executions, passing each result to the RollSecondTakeView callbacks. When an
 * execution fails with the specification error code, it shows a check dialog instead of failing at
 * once. Confirming that dialog sends the same execution again with isverifyspec set to true. Only
 * the task fetch shows and hides the loading state; execution leaves it to the view.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.presenter

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockExcuteModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.view.RollSecondTakeView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.view.WmsDialog

class RollingSecondTakePresenter<T> : BasePresenter<RollSecondTakeView>() {
    /**
     * Loading is shown before the post and hidden in both onNext and onError. A null payload goes
     * to onRequestRollTaskError, the same as a network or server error.
     */
    fun requestOrderDetail(id: String, isSecondTake: Boolean) {
        if (view != null) {
            view?.showLoading()
        }
        val params: MutableMap<String, Any?> = ArrayMap()
        params["id"] = id
        // The boolean goes out under "secondstocktake", so the same endpoint serves the first and
        // second takes.
        params["secondstocktake"] = isSecondTake
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-center/stocktake/receiverollstocktaketask", body).subscribe(object : Subscriber<RollStockTaskModel>() {
            override fun onComplete() {
            }

            override fun onNext(rollStockTaskModel: RollStockTaskModel?) {
                view?.hideLoading()
                if (rollStockTaskModel != null) {
                    view?.onRequestRollTaskOk(rollStockTaskModel)
                } else {
                    view?.onRequestRollTaskError()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.hideLoading()
                view?.onRequestRollTaskError()
            }
        }, RollStockTaskModel::class.java)
    }

    /**
     * Builds one count record for the current user, taken from WmsPreference. Nothing here changes
     * the loading state.
     */
    fun executeStockTake(stockTakeId: String, locationCode: String, skuCode: String, qty: String, isFirst: Boolean, area: String, isVerifySpec: Boolean?) {
        val params: MutableMap<String, Any?> = ArrayMap()
        params["loginuser"] = WmsPreference.instance().userId
        params["stocktakeid"] = stockTakeId
        params["locationcode"] = locationCode
        params["skucode"] = skuCode
        params["qty"] = qty
        params["isfirst"] = isFirst
        // Sent only when non-null. A first attempt can pass null, and the retry from the confirm
        // dialog passes true.
        isVerifySpec?.let {
            params["isverifyspec"] = it
        }
        // TextUtils.isEmpty is true for a zero-length area, so "" drops the areamessage key
        // entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(area)) {
            params["areamessage"] = area
        }
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-center/stocktakedetail/execrollstocktake", body).subscribe(object : Subscriber<RollStockExcuteModel>() {
            override fun onComplete() {
            }

            // A null model counts as failure, so the view always gets exactly one of the two
            // callbacks here.
            override fun onNext(model: RollStockExcuteModel?) {
                if (model != null) {
                    view?.onExecuteStockTakeOk(model)
                } else {
                    view?.onExecuteStockTakeError()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // Only the specification code opens the retry dialog. Any other code, or a null
                // errModel, shows the server message as a toast and reports failure.
                if (errModel?.code == StatusCode.ERRORCODE_SPECIFICATION) {
                    showConfirmDialog(errModel, stockTakeId, locationCode, skuCode, qty, isFirst, area)
                } else {
                    UiUtil.showToast(errModel?.message)
                    view?.onExecuteStockTakeError()
                }
            }
        }, RollStockExcuteModel::class.java, false)
    }

    /**
     * Builds a WmsDialog of TYPE_CHECK that carries the server's message, so the operator sees why
     * the specification check failed.
     */
    private fun showConfirmDialog(errModel: BaseDataModel?, stockTakeId: String, locationCode: String, skuCode: String, qty: String, isFirst: Boolean, area: String) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errModel?.message)
        dialog.arguments = bundle
        // Needs a non-null view whose ctx is an AppCompatActivity, otherwise no dialog is shown.
        // Cancelling reports the execution as failed.
        val activity = view?.getCtx() as? AppCompatActivity ?: return
        // Confirm re-runs executeStockTake with every original argument and isVerifySpec true. A
        // further specification error would open another dialog.
        dialog.display(activity.supportFragmentManager)
        .setCancelClick { view?.onExecuteStockTakeError() }.
        setConfirmClick { executeStockTake(stockTakeId, locationCode, skuCode, qty, isFirst, area, true) }
    }
}
